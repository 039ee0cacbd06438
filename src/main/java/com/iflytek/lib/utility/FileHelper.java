package com.iflytek.lib.utility;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** Copies in to out and closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            closeObjectSilent(in);
            closeObjectSilent(out);
        }
    }

    /** @return false when the copy failed */
    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            copy(in, new FileOutputStream(dest));
            return true;
        } catch (IOException e) {
            closeObjectSilent(in);
            return false;
        }
    }

    public static void delFile(String path) {
        deleteIfExist(path);
    }

    /** Deletes the folder with everything in it. */
    public static void delFolder(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delFolder(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        new File(path).delete();
    }

    /** The extension without the dot ("a/b.mp3" -> "mp3"), "" when there is none. */
    public static String getFileFormat(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] toByteArray(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes data to out (left open); errors are ignored. */
    public static void writeSilent(OutputStream out, byte[] data) {
        try {
            out.write(data);
        } catch (Exception e) {
            // ignored, as the name says
        }
    }
}
