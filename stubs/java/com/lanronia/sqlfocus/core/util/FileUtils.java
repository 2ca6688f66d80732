package com.lanronia.sqlfocus.core.util;

import java.io.File;

/**
 * Stand-in for the file utilities of the SQL Focus core (com.lanronia.sqlfocus.core.util).
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a directory with all that it holds; a missing directory is left as it is.
     *
     * @return whether the directory is gone
     */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete() || !directory.exists();
    }
}
