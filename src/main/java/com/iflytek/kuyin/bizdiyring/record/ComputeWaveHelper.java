/*
 * Computes a coarse waveform from a raw PCM file on a new background thread. The file is read in
 * frames of mFrameBytes, and each frame yields one peak value. The list goes to
 * onComputeWaveSuccess unless cancel was called, and I/O failures go to onComputeWaveError. Both
 * callbacks run on the worker thread.
 */
package com.iflytek.kuyin.bizdiyring.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ComputeWaveHelper {
    private int mFrameBytes;
    private int mChannelCount;
    /**
     * Reset when each worker starts, so cancel only stops a computation already running. It is
     * checked after every frame.
     */
    private boolean mCancel = false;
    private OnComputeWaveListener mListener;

    public ComputeWaveHelper(int frameBytes, int channelCount, OnComputeWaveListener listener) {
        mFrameBytes = frameBytes;
        mChannelCount = channelCount;
        mListener = listener;
    }

    public void cancel() {
        mCancel = true;
    }

    public void computePcmWave(final String pcmPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCancel = false;
                File file = new File(pcmPath);
                // A missing file returns without any callback.
                if (!file.exists()) {
                    return;
                }
                int fileSize = (int) file.length();
                byte[] frameBuf = new byte[mFrameBytes];
                ArrayList<Integer> waveList = new ArrayList<>();
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    int position = 0;
                    int count = 0;
                    // For example, a 10000-byte file with 4096-byte frames reads at 0 and 4096,
                    // then steps back to 5904, giving three peaks, the last overlapping the
                    // previous frame. An empty file yields an empty list.
                    while (position < fileSize) {
                        int sampleCount = mFrameBytes;
                        // 最后一帧不足时将位置回退，保证循环在文件末尾结束
                        if (position + sampleCount > fileSize) {
                            position = fileSize - sampleCount;
                            // A file shorter than one frame makes the position negative, so
                            // reading restarts at 0 and the loop ends after one pass.
                            in.getChannel().position(Math.max(position, 0));
                        }
                        in.read(frameBuf, 0, sampleCount);
                        int maxAmplitue = 0;
                        // Samples only the byte at offset 1 and then every 4 × channel count
                        // bytes, so stereo checks every eighth byte. The peak is the absolute byte
                        // value, from 0 to 128.
                        for (int i = 1; i < sampleCount; i += 4 * mChannelCount) {
                            int value = Math.abs((int) frameBuf[i]);
                            if (value > maxAmplitue) {
                                maxAmplitue = value;
                            }
                        }
                        waveList.add(count, maxAmplitue);
                        count++;
                        position += sampleCount;
                        if (mCancel) {
                            break;
                        }
                    }
                    if (mListener != null && !mCancel) {
                        mListener.onComputeWaveSuccess(waveList);
                    }
                } catch (FileNotFoundException e) {
                    if (mListener != null) {
                        mListener.onComputeWaveError();
                    }
                } catch (IOException e) {
                    if (mListener != null) {
                        mListener.onComputeWaveError();
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public interface OnComputeWaveListener {
        void onComputeWaveSuccess(ArrayList<Integer> waveList);

        void onComputeWaveError();
    }
}
