/* Stand-in for ExoPlayer 2's Timeline: empty, or one window of one period without ads (what MediaPlayer plays). */
package com.google.android.exoplayer2;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(0, C.TIME_UNSET);
    private final int windowCount;
    private final long durationUs;

    Timeline(int windowCount, long durationUs) {
        this.windowCount = windowCount;
        this.durationUs = durationUs;
    }

    public final boolean isEmpty() {
        return windowCount == 0;
    }

    public int getWindowCount() {
        return windowCount;
    }

    /**
     * Any index, even one past getWindowCount or on EMPTY, fills in the single window here, where
     * ExoPlayer's timelines throw IndexOutOfBoundsException.
     */
    public Window getWindow(int windowIndex, Window window) {
        window.firstPeriodIndex = window.lastPeriodIndex = windowIndex;
        window.durationUs = durationUs;
        return window;
    }

    public Period getPeriod(int periodIndex, Period period) {
        period.durationUs = durationUs;
        return period;
    }

    public static final class Window {
        public int firstPeriodIndex, lastPeriodIndex;
        public long durationUs;
    }

    public static final class Period {
        public long durationUs;

        public int getAdGroupCount() {
            return 0;
        }

        public long getAdGroupTimeUs(int adGroupIndex) {
            throw new IndexOutOfBoundsException("no ad groups");
        }

        public boolean hasPlayedAdGroup(int adGroupIndex) {
            throw new IndexOutOfBoundsException("no ad groups");
        }

        public long getPositionInWindowUs() {
            return 0;
        }
    }
}
