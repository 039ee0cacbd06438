/* Stand-in for the AP ad SDK's video ad controller: there is never a video ad here, so it does nothing. */
package com.ap.android.atom.sdk.ad.api;

public class APIADVideoController {
    public enum ViewState { VIEW_STATE_ENDCARD }

    public static class VideoData {
        public void setSkipStatus(boolean skipped) {}
    }

    public static class VideoView {
        public VideoData videoData;
    }

    public ViewState viewState;
    public VideoView videoView;

    public void play(boolean muted) {}

    public void pause() {}

    public void mute() {}

    public void unmute() {}

    public void refreshView() {}
}
