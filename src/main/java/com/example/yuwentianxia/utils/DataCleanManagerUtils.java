/*
 * Deletes depth-first, emptying each folder before removing it; a plain file lists as null, which
 * ends the recursion. Only the top item's delete result is returned.
 */
package com.example.yuwentianxia.utils;

import java.io.File;

/**
 * 文件清理
 */
public class DataCleanManagerUtils {

    /**
     * 删除文件，或文件夹及其中的一切
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
