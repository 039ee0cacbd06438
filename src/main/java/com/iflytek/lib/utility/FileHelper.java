package com.iflytek.lib.utility;

import java.io.Closeable;
import java.io.File;

public class FileHelper {

    public static void closeObjectSilent(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // closing quietly is the point
            }
        }
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteIfExist(String path) {
        if (fileExist(path)) {
            new File(path).delete();
        }
    }
}
