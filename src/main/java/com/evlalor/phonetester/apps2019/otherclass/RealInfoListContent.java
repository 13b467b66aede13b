package com.evlalor.phonetester.apps2019.otherclass;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rows that CustomPhoneStateListener keeps, on a static list of their own, apart from
 * the SIM and network rows of InfoListContent. Items are made as InfoListContent makes them.
 */
public class RealInfoListContent extends InfoListContent {

    public static final List<InfoItem> ITEMS = new ArrayList<InfoItem>();

    public static void addItem(InfoItem item) {
        ITEMS.add(item);
    }

    public static void setItem(int index, InfoItem item) {
        ITEMS.set(index, item);
    }
}
