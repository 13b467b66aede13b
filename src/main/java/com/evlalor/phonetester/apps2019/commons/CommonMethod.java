/*
 * Reports storage for the device screens: whether external storage is mounted, and the free and
 * total bytes of the data directory's filesystem, each found as StatFs block count times block
 * size and turned into text by formatSize.
 */
package com.evlalor.phonetester.apps2019.commons;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class CommonMethod {

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    /**
     * Formats a byte count with 1024-based units. MemoryActivity.getFileSize uses it too, so the
     * texts of both can be compared.
     */
    public static String formatSize(long size) {
        // Guards the logarithm below, which has no finite value at zero or below; such sizes print
        // as a bare "0".
        if (size <= 0)
            return "0";
        final String[] units = new String[]{" B", " KB", " MB", " GB", " TB"};
        // Picks the unit by powers of 1024: 1536 bytes gives log ratio about 1.06, so index 1, and
        // 1536 / 1024 prints as 1.5 with the KB unit.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
