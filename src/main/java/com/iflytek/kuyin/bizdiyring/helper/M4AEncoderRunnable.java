/*
 * Encodes an input audio file to M4A as an AudioRunnable job. The constructor fills the encoder
 * parameters and substitutes defaults for any zero or negative value. run performs the encode and
 * reports the outcome through the base class's notifyError or notifyComplete.
 */
package com.iflytek.kuyin.bizdiyring.helper;

import com.iflytek.codec.ffmpeg.encoder.M4AEncoder;
import com.iflytek.codec.ffmpeg.encoder.MP4EncoderSoftware;
import com.iflytek.lib.audioprocessor.runnable.AudioRunnable;

import java.io.File;

public class M4AEncoderRunnable extends AudioRunnable {
    private MP4EncoderSoftware.AudioInitInputParams mAudioParams;

    public M4AEncoderRunnable(String inPath, String outPath, OnAudioRunListener runListener, int samplerate,
                              int channel, long bitrate, int bit) {
        super(inPath, outPath, runListener);
        // Tags the job as an encode for the AudioRunnable base.
        mType = ENCODE;
        mAudioParams = new MP4EncoderSoftware.AudioInitInputParams();
        // Defaults are 16000 Hz, mono, 128000 bit/s and 16 bits. For example, samplerate 0 with
        // channel 2 gives 16000 Hz stereo.
        if (samplerate > 0) {
            mAudioParams.samplerate = samplerate;
        } else {
            mAudioParams.samplerate = 16000;
        }
        if (channel > 0) {
            mAudioParams.channel = channel;
        } else {
            mAudioParams.channel = 1;
        }
        if (bitrate > 0) {
            mAudioParams.bitrate = (int) bitrate;
        } else {
            mAudioParams.bitrate = 128000;
        }
        if (bit > 0) {
            mAudioParams.bit = bit;
        } else {
            mAudioParams.bit = 16;
        }
    }

    @Override
    public void run() {
        M4AEncoder encoder = new M4AEncoder(mInPath, mAudioParams, 0, mOutPath);
        encoder.encode(new M4AEncoder.M4AEncoderListener() {
            @Override
            public void onEncodeStart() {
            }

            @Override
            public boolean onEncodeProcessing(int process) {
                // Progress updates are ignored, and only failure or success is reported.
                return false;
            }

            @Override
            public void onEncodeFailed(int code) {
                // Every failure code collapses to NORMAL_ERR.
                notifyError(NORMAL_ERR);
            }

            @Override
            public void onEncodeSuccess(File file) {
                notifyComplete();
            }
        });
    }
}
