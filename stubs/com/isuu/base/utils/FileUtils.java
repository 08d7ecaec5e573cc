// Stand-in for the unpublished com.isuu base library: folder size and emptying.
package com.isuu.base.utils;

import java.io.File;

public final class FileUtils {

    public static String getSize(String path) {
        return getSize(path == null ? null : new File(path));
    }

    /** Total size as "%.3f" plus B/KB/MB/GB, e.g. "0.000B" for an empty folder; "" if it does not exist. */
    public static String getSize(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        double size = length(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format("%.3f", size) + units[unit];
    }

    private static long length(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += length(child);
            }
        }
        return total;
    }

    public static boolean deleteAllInDir(String path) {
        return deleteAllInDir(path == null ? null : new File(path));
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return dir != null && !dir.exists();
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean delete(File file) {
        if (file.isDirectory() && !deleteAllInDir(file)) {
            return false;
        }
        return file.delete();
    }
}
