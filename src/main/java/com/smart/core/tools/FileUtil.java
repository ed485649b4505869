/*
 * Walks a file tree recursively. deleteFile removes the children before their folder, and getSize
 * adds up file lengths under the cache path. getCacheSize turns that total into text in K, M or G.
 */
package com.smart.core.tools;

import com.smart.chuzhou.app.SmartContent;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folder (SmartContent.APP_CACHE_PATH): its size and its removal.
 */
public class FileUtil {

    /**
     * Deletes the file or folder at path with everything in it.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when a folder cannot be read, and such a folder's contents are
            // skipped.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Runs after the children, since File.delete removes a folder only when it is empty.
        file.delete();
    }

    /**
     * The size of the cache folder as text: "0M" when it is empty or missing, else such as "512K",
     * "3.25M" or "1.02G".
     */
    public static String getCacheSize() {
        long size = getSize(new File(SmartContent.APP_CACHE_PATH));
        if (size <= 0) {
            return "0M";
        }
        double kb = size / 1024.0;
        // Below 1024K the value is rounded up to whole kilobytes: 1500 bytes is 1.46K and shows as
        // "2K".
        if (kb < 1024) {
            return String.format(Locale.US, "%.0fK", Math.ceil(kb));
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            // Two decimals in megabytes: 3,407,872 bytes is 3328K, shown as "3.25M". Locale.US
            // keeps the decimal point a dot in any device language.
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024.0);
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            // A missing path counts as 0, which getCacheSize shows as "0M".
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
