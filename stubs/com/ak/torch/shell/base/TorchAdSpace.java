/* Stand-in for the 360 Torch ad SDK's ad space (placement id and ad count). */
package com.ak.torch.shell.base;

public class TorchAdSpace {
    public TorchAdSpace(String adSpaceId) {}

    public void setAdNum(int num) {}
}
