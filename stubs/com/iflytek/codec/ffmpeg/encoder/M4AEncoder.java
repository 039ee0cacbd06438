/* Stand-in for the native ffmpeg codec library's M4AEncoder (PCM file to M4A file). The native
 * encoder is not available here: encode reports onEncodeFailed(-1) and writes nothing. */
package com.iflytek.codec.ffmpeg.encoder;

import java.io.File;

public class M4AEncoder {
    public M4AEncoder(String inPath, MP4EncoderSoftware.AudioInitInputParams params, int type, String outPath) {
    }

    public void encode(M4AEncoderListener listener) {
        listener.onEncodeFailed(-1);
    }

    public interface M4AEncoderListener {
        void onEncodeStart();

        boolean onEncodeProcessing(int process);

        void onEncodeFailed(int code);

        void onEncodeSuccess(File file);
    }
}
