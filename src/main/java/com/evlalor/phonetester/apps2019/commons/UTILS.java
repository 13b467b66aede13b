package com.evlalor.phonetester.apps2019.commons;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class UTILS {

    /**
     * The Google Services Framework id, read from its provider under the key "android_id" and
     * returned as hex. Null where the provider is absent or holds no value.
     */
    public static String getGSFId(Context context) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"),
                null, null, new String[]{"android_id"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst() || c.getColumnCount() < 2 || c.getString(1) == null) {
                return null;
            }
            return Long.toHexString(Long.parseLong(c.getString(1)));
        } finally {
            c.close();
        }
    }
}
