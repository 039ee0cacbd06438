/*
 * Demuxes on the calling thread and then hands the outcome to the main thread through a Handler.
 * extract() returns 0 for success or an error code, and run() turns that code into a listener
 * call. A failed attempt has its output file deleted before the listener hears about it, so the
 * failure callback never sees a partial file. Samples are copied one by one from the extractor to
 * the muxer with their timestamps and flags unchanged.
 */
package com.iflytek.corebusiness.audio.hardware.extract;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.corebusiness.audio.hardware.AudioUtils;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.logprinter.Logger;

import java.nio.ByteBuffer;

/**
 * Copies the audio track of a video, without re-encoding, into an MPEG-4 audio file. The result
 * is posted to the main thread: onExtractFailed(ERROR_NO_AUDIO) when the video has no audio
 * track, ERROR_EXTRACT for any other failure (the partial file is deleted).
 */
public class ExtractAudioRunnable implements Runnable {
    public static final int ERROR_NO_AUDIO = 1;
    public static final int ERROR_EXTRACT = 2;
    private final String mVideoPath;
    private final String mAudioPath;
    private final OnExtractAudioListener mListener;

    public ExtractAudioRunnable(String videoPath, String audioPath, OnExtractAudioListener listener) {
        mVideoPath = videoPath;
        mAudioPath = audioPath;
        mListener = listener;
    }

    @Override
    public void run() {
        // 0 means success; any other value is one of the ERROR_ constants.
        final int error = extract();
        if (error != 0) {
            // Deleted on the worker thread before posting, so the file is already gone when
            // onExtractFailed runs.
            FileHelper.deleteIfExist(mAudioPath);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // A null listener still gets the cleanup and the post; only the callback is skipped.
            if (mListener == null) {
                return;
            }
            if (error == 0) {
                mListener.onExtractComplete();
            } else {
                mListener.onExtractFailed(error);
            }
        });
    }

    private int extract() {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(mVideoPath);
            int track = AudioUtils.selectAudioTrack(extractor);
            if (track < 0) {
                // Returned before the muxer exists, so no output file has been created yet, and
                // the delete in run() finds nothing.
                return ERROR_NO_AUDIO;
            }
            extractor.selectTrack(track);
            muxer = new MediaMuxer(mAudioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            // Every sample is read into this one 1 MiB buffer at offset 0, and the muxer reads it
            // before the next read overwrites it.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns a negative size once the track has no more samples, which
            // ends the copy.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            // The muxer is stopped only after the last sample, which finishes the file; an
            // exception before this point returns ERROR_EXTRACT instead.
            muxer.stop();
            return 0;
        } catch (Exception e) {
            Logger.log().e("ExtractAudioRunnable", "extract failed: " + e);
            return ERROR_EXTRACT;
        } finally {
            if (muxer != null) {
                // Exceptions from release are swallowed, so the extractor is still released and
                // the result already computed is what gets returned.
                try {
                    muxer.release();
                } catch (Exception e) {
                    // already failed
                }
            }
            extractor.release();
        }
    }

    public interface OnExtractAudioListener {
        void onExtractComplete();

        void onExtractFailed(int errorCode);
    }
}
