/*
 * Checks that a multi-file PCM item reads two files as one continuous stream. Its data length is
 * the sum of the file sizes, and reading after setStartMillis starts at the converted byte offset.
 * After rewind, reading starts again from byte 0, and the constructor throws
 * IllegalArgumentException when one of its paths does not exist.
 */
package com.iflytek.lib.audioplayer.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class MultiPCMPlayableItemTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Drains the item through a 100-byte buffer until read returns -1, so the result is everything
     * from the current position, however read splits it.
     */
    private static byte[] readAll(MultiPCMPlayableItem item) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        int n;
        while ((n = item.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void readsTheFilesAsOneStreamFromTheStartOffset() throws Exception {
        byte[] all = new byte[30];
        // Byte i holds the value i, so any expected slice is a copyOfRange of this array, and a
        // wrong offset shows up as a shifted sequence.
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        File a = tmp.newFile("a.pcm");
        File b = tmp.newFile("b.pcm");
        Files.write(a.toPath(), Arrays.copyOfRange(all, 0, 10));
        Files.write(b.toPath(), Arrays.copyOfRange(all, 10, 30));
        // 500 Hz mono 16-bit is 1 byte per ms: 5 ms is byte 5, moved on to the sample at 6
        MultiPCMPlayableItem item = new MultiPCMPlayableItem(1, Arrays.asList(a.getPath(), b.getPath()), 500, 1, 16);
        item.setStartMillis(5);
        assertEquals(30, item.getDataLength());
        assertArrayEquals(Arrays.copyOfRange(all, 6, 30), readAll(item));
        item.rewind();
        // After rewind the start offset is expected to no longer apply, so all 30 bytes come back.
        assertArrayEquals(all, readAll(item));
        try {
            // The second path does not exist, so construction must fail before any read.
            new MultiPCMPlayableItem(2, new String[]{a.getPath(), a.getPath() + ".gone"}, 500, 1, 16);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
