/*
 * Mixes a primary recording with background audio into one PCM file. Both inputs are decoded in
 * parallel on the shared executor, and whichever decode finishes second runs the rest of the
 * pipeline on its own thread. That path reads both files' parameters, forces the background rate
 * to 44100, and resamples the background PCM when the rates differ. It then loops or cuts the
 * background to the primary's byte length when durations differ by 100 or more, and calls the
 * native mix. Results reach the listener as a success carrying the primary's parameters, or as a
 * MIX_ERROR code.
 */
package com.iflytek.corebusiness.audio;

import com.iflytek.audioresample.AudioResample;
import com.iflytek.corebusiness.audio.hardware.AudioParams;
import com.iflytek.corebusiness.audio.hardware.AudioUtils;
import com.iflytek.corebusiness.audio.hardware.decode.DecodeAudioRunnable;
import com.iflytek.corebusiness.audio.ssrc.ResampleUtil;
import com.iflytek.lib.audioprocessor.PCMUtil;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 混音任务
 */
public class MixAudioRunnable implements Runnable {
    private static String TAG = "cyli8" + MixAudioRunnable.class.getSimpleName();

    //解码状态
    private static final int ORIGIN_AUDIO_DECODE_COMPLETE = 1;//原始音频解码完成
    /**
     * Together with ORIGIN_AUDIO_DECODE_COMPLETE, these are bit flags OR-ed into mDecodeState;
     * checkDecode goes on only when both are set (1|2 = 3).
     */
    private static final int BGM_DECODE_COMPLETE = 2;//背景音解码完成

    //错误类型：解码失败
    public static final int MIX_ERROR_DECODE = 0;
    //错误类型：音频参数获取失败
    public static final int MIX_ERROR_READ_PARAMS = 1;
    //错误类型：重采样失败
    public static final int MIX_ERROR_RESAMPLE = 2;
    //错误类型：截切失败
    public static final int MIX_ERROR_CONCAT = 3;
    //错误类型：混音失败
    public static final int MIX_ERROR_MIX = 4;

    //编辑根目录
    private String mTempDir;

    //解码状态，两个解码完成标志按位组合
    private int mDecodeState = 0;

    //背景音采样率
    private int mCollectBgmSampleRate = 44100;

    //原始音频路径
    private String mOriginAudioPath;
    //背景音路径
    private String mBgmPath;
    //最终pcm文件路径
    private String mFinalPcmPath;
    //混音时的音量——原始音频
    private float mOriginAudioVolume;
    //混音时的音量——背景音
    private float mBgmVolume;


    //原始音频解码文件路径
    private String mOriginPcmPath;
    //背景音解码文件路径
    private String mBgmPcmPath;

    //原始音频参数
    private AudioParams mOriginParams;
    //背景音参数
    private AudioParams mBgmParams;

    //混音监听
    private OnMixAudioListener mListener;

    /**
     * Only stores arguments; nothing starts until run. The two volumes go to the decoders as
     * alpha, not to the final mix. mTempDir is joined directly with fixed file names, so it must
     * end with a path separator, and concurrent mixes need separate directories.
     */
    public MixAudioRunnable(String tempDir, String originAudioPath, String bgmPath, String finalPcmPath,
                            float originAudioVolume, float bgmVolume, OnMixAudioListener mixAudioListener) {
        mTempDir = tempDir;
        mOriginAudioPath = originAudioPath;
        mBgmPath = bgmPath;
        mFinalPcmPath = finalPcmPath;
        mOriginAudioVolume = originAudioVolume;
        mBgmVolume = bgmVolume;
        mListener = mixAudioListener;
    }

    /**
     * Only starts both decodes and returns; the mix finishes later on a decoder thread.
     */
    @Override
    public void run() {
        decodeAudio();
    }

    //开始解码
    private void decodeAudio() {
        //对原始音频进行解码
        Logger.log().i(TAG, "decodeAudio: 开始解码原声");
        mOriginPcmPath = mTempDir + "originPcm";
        DecodeAudioRunnable originAudioRunnable = new DecodeAudioRunnable(mOriginAudioPath, mOriginPcmPath, new DecodeAudioRunnable.OnDecodeAudioListener() {
            @Override
            public void onDecodeAudioError() {
                Logger.log().i(TAG, "onDecodeAudioError: 原声音频解码失败");
                // Either decode failing reports MIX_ERROR_DECODE. The other decode still runs, but
                // the failed one never sets its bit, so checkDecode never proceeds; if both fail,
                // the listener gets two error calls.
                notifyError(MIX_ERROR_DECODE);
            }

            @Override
            public void onDecodeAudioSuccess() {
                Logger.log().i(TAG, "onDecodeAudioSuccess: 原声视频解码成功");
                // Locks the runnable so the flag update and the check are atomic against the other
                // decoder's callback. checkDecode and the whole mix then run while this lock is
                // held.
                synchronized (MixAudioRunnable.this) {
                    mDecodeState = mDecodeState | ORIGIN_AUDIO_DECODE_COMPLETE;
                    checkDecode();
                }
            }
        });
        originAudioRunnable.setAlpha(mOriginAudioVolume);
        // Clears the origin bit before submitting, so state left from an earlier run cannot
        // satisfy checkDecode early.
        mDecodeState = mDecodeState &~ORIGIN_AUDIO_DECODE_COMPLETE;
        CommonExecuter.run(originAudioRunnable);

        //对背景音进行解码
        Logger.log().i(TAG, "decodeAudio: 开始解码背景音");
        mBgmPcmPath = mTempDir + "bgmPcm";
        DecodeAudioRunnable bgmRunnable = new DecodeAudioRunnable(mBgmPath, mBgmPcmPath, new DecodeAudioRunnable.OnDecodeAudioListener() {
            @Override
            public void onDecodeAudioError() {
                Logger.log().i(TAG, "onDecodeAudioError: 背景音解码失败");
                notifyError(MIX_ERROR_DECODE);
            }

            @Override
            public void onDecodeAudioSuccess() {
                Logger.log().i(TAG, "onDecodeAudioSuccess: 背景音解码成功");
                synchronized (MixAudioRunnable.this) {
                    mDecodeState = mDecodeState | BGM_DECODE_COMPLETE;
                    checkDecode();
                }
            }
        });
        bgmRunnable.setAlpha(mBgmVolume);
        // The origin decode may already be finishing on its thread.
        synchronized (this) {
            // Clears only the background bit, so an origin bit already set by a fast decode is
            // kept.
            mDecodeState = mDecodeState &~BGM_DECODE_COMPLETE;
        }
        CommonExecuter.run(bgmRunnable);
    }

    //检查解码状态
    private void checkDecode() {
        // Passes only when both bits are set; the first decoder to finish just logs and returns.
        if ((mDecodeState & ORIGIN_AUDIO_DECODE_COMPLETE) == ORIGIN_AUDIO_DECODE_COMPLETE &&
                (mDecodeState & BGM_DECODE_COMPLETE) == BGM_DECODE_COMPLETE) {
            //获取音频参数
            mOriginParams = AudioUtils.getAudioParams(mOriginAudioPath);
            mBgmParams = AudioUtils.getAudioParams(mBgmPath);

            // Parameters are read from the source files, not from the decoded PCM.
            if (mOriginParams != null && mBgmParams != null) {

                //将背景音的采样率置为固定的采样率
                Logger.log().i(TAG, "获取到的背景音采样率：" + mBgmParams.sampleRate);
                // The detected background rate is replaced with 44100 before the comparison, so
                // resample treats the decoded background as 44100 Hz. For example, with an origin
                // at 16000 and a background reported as 48000, the background is resampled from
                // 44100 to 16000.
                mBgmParams.sampleRate = mCollectBgmSampleRate;

                Logger.log().i(TAG, "mOriginParams: " + mOriginParams.sampleRate + "  " + mOriginParams.channelCount + "  " + mOriginParams.sampleBit + "  " + mOriginParams.duration);
                Logger.log().i(TAG, "mBgmParams: " + mBgmParams.sampleRate + "  " + mBgmParams.channelCount + "  " + mBgmParams.sampleBit + "  " + mBgmParams.duration);
                resample();
            } else {
                Logger.log().i(TAG, "checkDecode: 获取音频参数失败");
                notifyError(MIX_ERROR_READ_PARAMS);
            }
        } else {
            Logger.log().i(TAG, "checkDecode: 有音频未解码完成");
        }
    }

    //背景音重采样
    private void resample() {
        // Only the sample rate is converted. A differing bit depth or channel count, such as mono
        // against stereo, fails with MIX_ERROR_RESAMPLE.
        if (mOriginParams.sampleBit != mBgmParams.sampleBit || mOriginParams.channelCount != mBgmParams.channelCount) {
            Logger.log().i(TAG, "resample: 采样位数和声道数不同，重采样失败");
            notifyError(MIX_ERROR_RESAMPLE);
            return;
        }
        if (mOriginParams.sampleRate != mBgmParams.sampleRate) {
            Logger.log().i(TAG, "resample: 开始重采样");
            String bgmPcm = mTempDir + "bgmResamplePcm";
            if (ResampleUtil.resample(mBgmPcmPath, bgmPcm, mBgmParams.sampleRate, mOriginParams)) {
                Logger.log().i(TAG, "resample: 重采样完成");
                // Keeps mBgmParams describing the resampled file.
                mBgmParams.sampleRate = mOriginParams.sampleRate;
                concat(bgmPcm);
            } else {
                Logger.log().i(TAG, "resample: 重采样失败");
                notifyError(MIX_ERROR_RESAMPLE);
            }
        } else {
            concat(mBgmPcmPath);
        }
    }

    //对背景音裁切，拼接
    private void concat(String bgmPcmPath) {
        Logger.log().i(TAG, "concat: 执行拼接");
        // Durations within 100 of each other (in AudioParams.duration units) skip trimming and mix
        // the background as is. For example, 30000 against 30050 mixes directly, while 30000
        // against 12000 goes through the loop below.
        if (Math.abs(mOriginParams.duration - mBgmParams.duration) < 100) {
            //时长近似相等，不用进行拼接
            mixAudio(bgmPcmPath);
        } else {
            //截切操作
            long originPcmFileSize = PCMUtil.calcPcmFileSize(mOriginParams.duration, mOriginParams.sampleRate, mOriginParams.channelCount, mOriginParams.sampleBit);
            // The target byte count comes from the primary's duration, rate, channels and bit
            // depth, because the trimmed background is mixed against the primary PCM.
            Logger.log().i(TAG, "concat: 开始剪切，目标文件大小：" + originPcmFileSize);
            String filePath = mTempDir + "bgmConcatPcm";
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(bgmPcmPath);
                fileOutputStream = new FileOutputStream(filePath);
                byte[] bytes = new byte[4 * 1024];
                int fileSize = 0;
                int len;
                // Reads 4096-byte blocks and writes each one while the running total stays below
                // the target; the block that reaches the target is not written and ends the loop.
                // For example, with a target of 10000, two blocks (8192 bytes) are written and the
                // third, reaching 12288, stops the loop.
                while (true) {
                    len = fileInputStream.read(bytes);
                    // At end of file the background is reopened and read from the start, looping
                    // it until the target is reached. The total is cumulative, so it is zero only
                    // for an empty file, which would otherwise reopen forever.
                    if (len == -1) {
                        if (fileSize == 0) {
                            throw new IOException("empty background pcm");
                        }
                        //背景音不够长，从头再读
                        fileInputStream.close();
                        fileInputStream = new FileInputStream(bgmPcmPath);
                        continue;
                    }
                    fileSize += len;
                    if (fileSize < originPcmFileSize) {
                        fileOutputStream.write(bytes, 0, len);
                    } else {
                        break;
                    }
                }
                // Always true here, since break is the loop's only normal exit. The streams are
                // closed before mixing so the trimmed file is complete on disk.
                if (fileSize >= originPcmFileSize) {
                    fileInputStream.close();
                    fileOutputStream.close();
                    Logger.log().i(TAG, "concat: 剪切完成");
                    mixAudio(filePath);
                }
            } catch (Exception e) {
                // Any failure, including an empty background or an exception from mixAudio or the
                // success callback, is reported as MIX_ERROR_CONCAT. The finally block closes the
                // streams quietly, even if they were already closed above.
                notifyError(MIX_ERROR_CONCAT);
            } finally {
                FileHelper.closeObjectSilent(fileInputStream);
                FileHelper.closeObjectSilent(fileOutputStream);
            }
        }
    }

    //混音
    private void mixAudio(String bgmPcmPath) {
        // Native mix with a fixed factor of 1.0, since per-track volume was already applied as
        // decoder alpha. Zero means success; any other result becomes MIX_ERROR_MIX.
        int result = AudioResample.mixAudio(mOriginPcmPath, bgmPcmPath, mFinalPcmPath, 1.0F);
        Logger.log().i(TAG, "mixAudio: 混音结果" + result);
        if (result == 0) {
            if (mListener != null) {
                mListener.onMixAudioSuccess(mOriginParams);
            }
        } else {
            notifyError(MIX_ERROR_MIX);
        }
    }

    //混音失败
    private void notifyError(final int errorType) {
        // The listener may be null. Callbacks run on the decoder thread that triggered them, not
        // on the thread that started the mix.
        if (mListener != null) {
            mListener.onMixAudioError(errorType);
        }
    }

    /**
     * onMixAudioSuccess receives the primary track's parameters, which the background was
     * converted to match.
     */
    public interface OnMixAudioListener {
        void onMixAudioError(int errorType);

        void onMixAudioSuccess(AudioParams audioParams);
    }
}
