/* Stand-in for the AndUn7z native 7z extractor: extract7z hands the archive to commons-compress SevenZFile. */
package com.hu.andun7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AndUn7z {

    /** Extracts every file of the archive under outPath; false on any error. */
    public static boolean extract7z(String filePath, String outPath) {
        try (SevenZFile archive = SevenZFile.builder().setFile(new File(filePath)).get()) {
            byte[] buf = new byte[8192];
            for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
                File out = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = archive.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
