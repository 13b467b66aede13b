/*
 * Keeps a process-wide list of label and value rows keyed by their position string, added with
 * addItem and replaced with setItem.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoListContent {

    public static final List<InfoItem> ITEMS = new ArrayList<InfoItem>();

    public static final Map<String, InfoItem> ITEM_MAP = new HashMap<String, InfoItem>();


    /**
     * Appends to ITEMS and maps the item by its view string. When a view repeats, the list keeps
     * both entries but ITEM_MAP holds only the latest.
     */
    public static void addItem(InfoItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.view, item);
    }

    /**
     * Replaces by list index only, so ITEM_MAP still holds the item added earlier, and the index
     * must already exist.
     */
    public static void setItem(int index, InfoItem item) {
        ITEMS.set(index, item);
    }


    public static InfoItem createInfoItem(int position, String content, String details) {
        return new InfoItem(String.valueOf(position), content, makeDetails(position, content, details));
    }

    public static InfoItem setInfoItem(int position, String content, String details) {
        return new InfoItem(String.valueOf(position), content, makeDetails(position, content, details));
    }

    /**
     * Returns details unchanged and ignores position and content; a null details becomes the text
     * "null".
     */
    public static String makeDetails(int position, String content, String details) {
        StringBuilder builder = new StringBuilder();
        builder.append(details);
        return builder.toString();
    }


    public static class InfoItem {
        public final String view;
        public final String content;
        public final String details;

        public InfoItem(String view, String content, String details) {
            this.view = view;
            this.content = content;
            this.details = details;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}
