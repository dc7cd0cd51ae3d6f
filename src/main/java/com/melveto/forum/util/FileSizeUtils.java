package com.melveto.forum.util;

import java.io.File;

/**
 * The size of a file in a unit: 1 bytes, 2 KB, 3 MB, 4 GB (two decimals).
 */
public class FileSizeUtils {

    public static double getFileSize(String path, int unit) {
        File file = new File(path);
        double size = file.exists() ? file.length() : 0;
        // Divides unit minus 1 times, at most three: unit 3 turns 1,572,864 bytes into 1.5. A
        // missing file gives 0.
        for (int i = 1; i < unit && i < 4; i++) {
            size /= 1024d;
        }
        return Math.round(size * 100d) / 100d;
    }
}
