/*
 * Backs a list of rows that each pair the text testerList[i] with the drawable resource img[i];
 * testerList sets the row count, so img needs at least as many entries.
 */
package com.evlalor.phonetester.apps2019.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;

public class CustomAdapter extends BaseAdapter {
    Context context;
    String testerList[];
    int[] img;
    LayoutInflater inflter;

    /**
     * Only the given context is kept, and it is used just to build the inflater.
     */
    public CustomAdapter(Context applicationContext, String[] testerList, int[] img) {
        this.context = applicationContext;
        this.testerList = testerList;
        this.img = img;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return testerList.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is kept per row; getView reads the two arrays directly by index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        convertView = inflter.inflate(R.layout.list_item, null);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView names = (TextView) convertView.findViewById(R.id.txt);

        names.setText(testerList[i]);
        icon.setImageResource(img[i]);

        return convertView;
    }
}
