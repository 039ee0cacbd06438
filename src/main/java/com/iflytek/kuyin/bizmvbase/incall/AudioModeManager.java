/*
 * Keeps one process-wide copy of the in-call mute flag, audio route and supported-route mask, and
 * pushes every update to registered listeners. Callers feed new values through updateAudioMode and
 * updateRouteMask. Each stores the value and then notifies all listeners, even when nothing
 * changed. A listener added later at once receives the current three values, so it never has to
 * poll the getters.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:   通话中静音等音量管理类
 */
public class AudioModeManager {

    /**
     * Created lazily on the first getInstance call, behind a class-level lock.
     */
    private static AudioModeManager instance;

    //是否静音
    private boolean mIsMuted = false;

    //音频路由，默认听筒
    private int mRoute = 1;

    //支持的音频路由
    private int mSupportedRouteMask;

    /**
     * Registration order decides notification order, and addListener rejects duplicates.
     */
    private final List<OnCallAudioStateChangedListener> mListeners = new ArrayList<>();

    private AudioModeManager(){ }

    public static AudioModeManager getInstance(){
        if(instance == null){
            synchronized (AudioModeManager.class) {
                if (instance == null) {
                    instance = new AudioModeManager();
                }
            }
        }
        return instance;
    }

    public void updateAudioMode(boolean isMuted, int route , int supportedRouteMask) {
        // Mute and route are delivered before the mask, so listeners see the new mask last.
        updateAudioMode(isMuted, route);
        updateRouteMask(supportedRouteMask);
    }

    public void updateAudioMode(boolean isMuted, int route) {
        this.mIsMuted = isMuted;
        // The two loops run one after the other, so every listener gets onMutedChange before any
        // listener gets onRouteChange.
        for (OnCallAudioStateChangedListener listener : mListeners) {
            listener.onMutedChange(this.mIsMuted);
        }

        this.mRoute = route;
        for (OnCallAudioStateChangedListener listener : mListeners) {
            listener.onRouteChange(this.mRoute);
        }
    }

    public void updateRouteMask(int supportedRouteMask) {
        this.mSupportedRouteMask = supportedRouteMask;
        for (OnCallAudioStateChangedListener listener : mListeners) {
            listener.onSupportedRouteMask(this.mSupportedRouteMask);
        }
    }

    public void addListener(OnCallAudioStateChangedListener listener){
        if (listener != null && !mListeners.contains(listener)){
            mListeners.add(listener);
            // Replays the current state in the same muted, route, mask order that updates use.
            // Before any updateRouteMask call, the mask is 0.
            listener.onMutedChange(mIsMuted);
            listener.onRouteChange(mRoute);
            listener.onSupportedRouteMask(mSupportedRouteMask);
        }
    }

    public void removeListener(OnCallAudioStateChangedListener listener){
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public boolean isMuted(){
        return mIsMuted;
    }

    public int getRoute(){
        return mRoute;
    }

    public int getSupportedRouteMask(){
        return mSupportedRouteMask;
    }

    public interface OnCallAudioStateChangedListener {
        void onMutedChange(boolean isMuted);
        void onSupportedRouteMask(int supportRouteMask);
        void onRouteChange(int route);
    }
}
