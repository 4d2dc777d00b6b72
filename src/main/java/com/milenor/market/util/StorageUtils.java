/*
 * Converts size strings to whole megabytes, and reports the total and free space of the data
 * partition as formatted strings.
 */
package com.milenor.market.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils {

    public static int parseSizeMb(String sizeStr) {
        int sizeMb;
        // The unit is matched anywhere in the string, but the number is the text before the first
        // space: "1.5 GB" gives 1536 and "512 KB" gives 0. "1.5GB" makes parseDouble throw, and
        // text with no unit gives 0.
        if (sizeStr.contains("GB")) {
            sizeMb = (int) (Double.parseDouble(sizeStr.split(" ")[0]) * 1024);
        } else if (sizeStr.contains("MB")) {
            sizeMb = (int) Double.parseDouble(sizeStr.split(" ")[0]);
        } else if (sizeStr.contains("KB")) {
            sizeMb = (int) (Double.parseDouble(sizeStr.split(" ")[0]) / 1024);
        } else {
            sizeMb = 0;
        }
        return sizeMb;
    }

    /**
     * 获取手机的总存储空间大小
     *
     * @return
     */
    public static String getTotalStorage(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Bytes are block size times block count; getAvailableStorage below uses the blocks
        // available to apps instead.
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * 获取手机可用空间大小
     *
     * @return
     */
    public static String getAvailableStorage(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }
}
