/* Stand-in for the 360 Torch ad SDK's load listener. */
package com.ak.torch.shell.base;

import java.util.List;

public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(List<T> ads);

    void onAdLoadFailed(int errorCode, String message);
}
