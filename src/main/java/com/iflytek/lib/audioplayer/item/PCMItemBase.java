package com.iflytek.lib.audioplayer.item;

import java.io.IOException;

/**
 * Raw PCM data read in order; read returns -1 at the end. Played by PCMPlayer.
 */
public abstract class PCMItemBase extends PlayableItem {

    /** Total bytes. */
    public abstract int getDataLength();

    public abstract PcmProperties getPcmProperties();

    /** Where reading starts, in milliseconds. */
    public abstract int getStartMillis();

    public abstract int read(byte[] data, int byteOffset, int byteCount) throws IOException;

    public abstract int read(byte[] data) throws IOException;

    public abstract void close() throws IOException;
}
