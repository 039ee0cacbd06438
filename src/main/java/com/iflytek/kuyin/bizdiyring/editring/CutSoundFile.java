/*
 * create asks AudioValidChecker for a format code and runs one parser. Code 4 goes to readM4a,
 * which rebuilds the track's samples as an ADTS stream in mData and then reuses parseAdts; codes 1
 * and 3 read the file bytes and run parseMp3 or parseAdts. The parsers append byte ranges and
 * gains to mFrames and record the rate and samples per frame, which the CheapSoundFile getters
 * report, and writeFile copies those ranges out of mData unchanged. Any other code leaves mFrames
 * empty, so create returns null.
 */
package com.iflytek.kuyin.bizdiyring.editring;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.iflytek.lib.audioprocessor.parser.AudioValidChecker;
import com.iflytek.lib.utility.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * An audio file read as its compressed frames, without decoding: mp3 and ADTS aac frames are
 * found by their headers, the AAC samples of an m4a are read with MediaExtractor and given ADTS
 * headers. Each frame's gain is the global_gain of its first channel, which is enough to draw
 * the waveform. A cut writes whole frames (mp3 stays mp3, the rest becomes ADTS aac).
 */
public class CutSoundFile extends com.iflytek.lib.audioprocessor.sounfile.CheapSoundFile {
    /**
     * Indexed by the 4-bit ADTS sampling-frequency index; index 12 is the last valid entry.
     */
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
            11025, 8000, 7350};
    /**
     * Layer III bitrates in kbps by the header's 4-bit index, for MPEG-1 here and for MPEG-2/2.5
     * on the next line; parseMp3 rejects index 0 (free format) and index 15.
     */
    private static final int[] MP3_KBPS1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_KBPS2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private byte[] mData;
    private final ArrayList<int[]> mFrames = new ArrayList<>(); // offset, length, gain
    private int mSampleRate;
    private int mSamplesPerFrame;
    /** 1 mp3, 3 aac (ADTS) */
    private int mFormat;

    /** Null when the file holds no frames of a known format. */
    public static CutSoundFile create(String path) throws IOException {
        CutSoundFile f = new CutSoundFile();
        int format = AudioValidChecker.AudioFormatChecker(path);
        // An IOException from reading propagates; an m4a with no AAC track just yields no frames.
        if (format == 4) {
            f.readM4a(path);
        } else if (format == 1 || format == 3) {
            f.mData = FileHelper.toByteArray(path);
            f.mFormat = format;
            if (format == 1) {
                f.parseMp3();
            } else {
                f.parseAdts();
            }
        }
        return f.mFrames.isEmpty() ? null : f;
    }

    private void parseMp3() {
        byte[] d = mData;
        int p = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
            // The ID3v2 size is four 7-bit bytes, plus the 10-byte header. Example: size bytes 00
            // 00 02 01 give 2<<7|1 = 257, so scanning starts at 267.
            p = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
        }
        // A header is tried at each byte; a mismatch advances one byte, so junk between frames is
        // skipped.
        while (p + 4 <= d.length) {
            int b1 = d[p + 1] & 0xff, b2 = d[p + 2] & 0xff, b3 = d[p + 3] & 0xff;
            int version = b1 >> 3 & 3, rateIdx = b2 >> 2 & 3, kbpsIdx = b2 >> 4;
            // Needs the 11 sync bits and Layer III (layer bits 01), and rejects reserved version
            // 1, reserved rate index 3 and bitrate indexes 0 and 15.
            if ((d[p] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || (b1 >> 1 & 3) != 1 || version == 1 || rateIdx == 3
                    || kbpsIdx == 0 || kbpsIdx == 15) {
                p++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // Version 3 is MPEG-1, 2 is MPEG-2 (half rate) and 0 is MPEG-2.5 (quarter rate); rate
            // index 0 thus gives 44100, 22050 or 11025.
            int rate = new int[]{44100, 48000, 32000}[rateIdx] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // Example: MPEG-1 at 128 kbps and 44100 Hz gives 144*128*1000/44100 = 417 bytes, or
            // 418 when the padding bit is set.
            int len = (mpeg1 ? 144 : 72) * (mpeg1 ? MP3_KBPS1 : MP3_KBPS2)[kbpsIdx] * 1000 / rate + (b2 >> 1 & 1);
            // A truncated last frame ends the scan instead of being kept.
            if (p + len > d.length) {
                break;
            }
            // side info after the header (and CRC): main_data_begin, private bits, scfsi, then
            // part2_3_length (12) and big_values (9) before global_gain
            boolean mono = (b3 >> 6) == 3;
            // Bits before part2_3_length: MPEG-1 mono 9+5+4 = 18, stereo 9+3+8 = 20; MPEG-2 mono
            // 8+1 = 9, stereo 8+2 = 10.
            int skip = mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10);
            // The rate and frame size reported are those of the last valid frame.
            mSampleRate = rate;
            mSamplesPerFrame = mpeg1 ? 1152 : 576;
            // Side info starts 4 bytes in, or 6 when the protection bit is 0 and a 2-byte CRC
            // follows the header; the gain is the 8 bits after skip + 21.
            mFrames.add(new int[]{p, len, bits(p + ((b1 & 1) == 0 ? 6 : 4), skip + 21, 8)});
            p += len;
        }
        mFormat = 1;
    }

    private void parseAdts() {
        byte[] d = mData;
        int p = 0;
        // Unlike the mp3 scan there is no resync: the first position without a sync word and layer
        // 00 stops parsing.
        while (p + 7 <= d.length && (d[p] & 0xff) == 0xff && (d[p + 1] & 0xf6) == 0xf0) {
            // The 13-bit frame length spans bytes 3 to 5 and includes the header.
            int len = (d[p + 3] & 3) << 11 | (d[p + 4] & 0xff) << 3 | (d[p + 5] & 0xff) >> 5;
            // A length shorter than the 7-byte header, or one running past the data, ends the
            // scan.
            if (len < 7 || p + len > d.length) {
                break;
            }
            // Reserved indexes 13 to 15 are clamped to 12.
            mSampleRate = AAC_RATES[Math.min(d[p + 2] >> 2 & 0xf, 12)];
            // Each frame holds 1024 samples; the raw block starts 7 bytes in, or 9 when
            // protection_absent is 0 and a CRC follows.
            mSamplesPerFrame = 1024;
            // raw_data_block: element id (3), instance tag (4), then global_gain (8)
            mFrames.add(new int[]{p, len, bits(p + ((d[p + 1] & 1) == 0 ? 9 : 7), 7, 8)});
            p += len;
        }
    }

    private void readM4a(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            // The first AAC track is used; the loop ignores all other tracks.
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                if ("audio/mp4a-latm".equals(extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME))) {
                    track = i;
                }
            }
            if (track < 0) {
                return;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rateIdx = 0;
            // 7350, and any rate not among the first twelve entries, end at index 12.
            while (rateIdx < 12 && AAC_RATES[rateIdx] != rate) {
                rateIdx++;
            }
            extractor.selectTrack(track);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteBuffer buf = ByteBuffer.allocate(64 * 1024);
            int size;
            while ((size = extractor.readSampleData(buf, 0)) >= 0) {
                int len = size + 7;
                // Each sample gets a 7-byte ADTS header without CRC: sync with MPEG-4 and
                // protection absent, AAC LC profile, the rate index, the 3-bit channel count split
                // over bytes 2 and 3, the 13-bit length and buffer fullness 0x7ff. Example: a
                // 371-byte sample gives len 378, written as 0, 0x2f and 0x5f in bytes 3 to 5.
                out.write(new byte[]{(byte) 0xff, (byte) 0xf1, (byte) (0x40 | rateIdx << 2 | channels >> 2),
                        (byte) ((channels & 3) << 6 | len >> 11), (byte) (len >> 3), (byte) ((len & 7) << 5 | 0x1f),
                        (byte) 0xfc});
                byte[] sample = new byte[size];
                buf.get(sample, 0, size);
                // clear resets the buffer for the next readSampleData.
                buf.clear();
                out.write(sample);
                extractor.advance();
            }
            mData = out.toByteArray();
            // The rebuilt stream is scanned by parseAdts, so the offsets in mFrames point into
            // these built bytes.
            parseAdts();
        } finally {
            extractor.release();
        }
        // The early return skips this line, leaving mFormat 0, but create then returns null anyway
        // because no frames exist.
        mFormat = 3;
    }

    /**
     * Reads count bits MSB-first, starting bitOffset bits into byteOffset; bits past the end of
     * mData read as 0. Example: bits(p, 7, 8) takes the last bit of byte p and the top 7 bits of
     * byte p+1.
     */
    private int bits(int byteOffset, int bitOffset, int count) {
        int v = 0;
        for (int i = bitOffset; i < bitOffset + count; i++) {
            int b = byteOffset + i / 8;
            v = v << 1 | (b < mData.length ? mData[b] >> (7 - i % 8) & 1 : 0);
        }
        return v;
    }

    /** Writes frames [startFrame, endFrame) to outPath. */
    public void writeFile(String outPath, int startFrame, int endFrame) throws IOException {
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            // Indexes are clamped to the valid range, and an empty range still creates an empty
            // file. Example: 1152-sample frames at 44100 Hz last about 26.1 ms, so 10 s is about
            // 383 frames.
            for (int i = Math.max(startFrame, 0); i < Math.min(endFrame, mFrames.size()); i++) {
                out.write(mData, mFrames.get(i)[0], mFrames.get(i)[1]);
            }
        }
    }

    public int getFormat() {
        return mFormat;
    }

    public String getExtension() {
        // Any format other than 1 gets ".aac", matching the ADTS bytes in mData.
        return mFormat == 1 ? ".mp3" : ".aac";
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    @Override
    public int getNumFrames() {
        return mFrames.size();
    }

    @Override
    public int[] getFrameGains() {
        int[] gains = new int[mFrames.size()];
        for (int i = 0; i < gains.length; i++) {
            // Each gain is an 8-bit global_gain, from 0 to 255.
            gains[i] = mFrames.get(i)[2];
        }
        return gains;
    }
}
