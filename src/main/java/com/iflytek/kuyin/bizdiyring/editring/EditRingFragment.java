/*
 * Shows a chosen audio file as a waveform, lets the user drag start and end markers, previews the
 * selection and writes it to a cache file for the save page. onCreateView reads the arguments and
 * defers loadSoundFile until the waveform is laid out, and until mSoundFile is set the touch and
 * click handlers return early. WaveformView keeps the marker positions in view pixels. toMillis
 * turns them into milliseconds for playback and toFrame into frames for cutting, both measured
 * from getWaveStart. Playback uses a MediaPlayer that mPlayTick follows on mHandler every 50 ms,
 * and stopPlay tears it down for the tick, the button, cut and onDestroyView.
 */
package com.iflytek.kuyin.bizdiyring.editring;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkFragment;
import com.iflytek.kuyin.bizdiyring.save.SaveRingWorkParam;
import com.iflytek.kuyin.bizdiyring.view.WaveformView;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.view.BaseFragment;

import java.io.File;
import java.io.IOException;

/**
 * The cut screen: the audio of "arg_audioinfo" as a waveform whose start and end lines follow the
 * finger, a preview of the selection, and "next", which writes the selected frames to a new file
 * and opens the save page. The host then finishes with click_next=true.
 */
public class EditRingFragment extends BaseFragment implements View.OnClickListener, WaveformView.WaveformListener {
    private LocalAudioInfo mAudioInfo;
    private StatsEntryInfo mStatsEntryInfo;
    private CutSoundFile mSoundFile;
    private WaveformView mWaveformView;
    private TextView mTimeTv;
    private TextView mPlayTv;
    private boolean mMoveStart;
    private MediaPlayer mPlayer;
    private Intent mResult;

    /**
     * Moves the playback cursor during a preview. It stops once the player is no longer playing or
     * passes the end marker's time, so the preview ends at the selection's end. The cursor pixel
     * is the wave's left edge plus the elapsed ms turned back into pixels, the inverse of
     * toMillis.
     */
    private final Runnable mPlayTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            int pos = mPlayer.getCurrentPosition();
            if (!mPlayer.isPlaying() || pos >= toMillis(mWaveformView.getEnd())) {
                stopPlay();
                return;
            }
            mWaveformView.setPlayback(mWaveformView.getWaveStart() + mWaveformView.millisecsToPixels(pos));
            // Reposts itself every 50 ms; stopPlay removes the pending post, which ends the loop.
            mHandler.postDelayed(this, 50);
        }
    };

    @Override
    public String getTitle() {
        return getString(R.string.biz_diyring_edit_ring_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_diyring_edit_ring_fragment, container, false);
        // Both extras are cast without checks, and arg_audioinfo must be present because its name
        // is read two lines below.
        mAudioInfo = (LocalAudioInfo) getArguments().getSerializable("arg_audioinfo");
        mStatsEntryInfo = (StatsEntryInfo) getArguments().getSerializable("statsentryinfo");
        ((TextView) view.findViewById(R.id.edit_name_tv)).setText(mAudioInfo.getName());
        mWaveformView = view.findViewById(R.id.edit_waveform);
        mWaveformView.setListener(this);
        mTimeTv = view.findViewById(R.id.edit_time_tv);
        mPlayTv = view.findViewById(R.id.edit_play_tv);
        mPlayTv.setOnClickListener(this);
        view.findViewById(R.id.edit_next_tv).setOnClickListener(this);
        // The wave is fitted to the view's width, so the file is shown once the view is laid out.
        mWaveformView.post(this::loadSoundFile);
        return view;
    }

    private void loadSoundFile() {
        try {
            // Goes through the shared SoundFileData cache, which returns the already parsed file
            // when the path matches the last one loaded.
            mSoundFile = SoundFileData.getInstance().load(mAudioInfo.getPath());
        } catch (IOException e) {
            mSoundFile = null;
        }
        // A read error and a null result (no audio this editor can cut) end the same way: a toast
        // and the activity closes.
        if (mSoundFile == null) {
            toast(R.string.biz_rb_editring_unsupport);
            finishActivity();
            return;
        }
        mWaveformView.setSoundFile(mSoundFile);
        // Places the markers at the view's initial positions for the new file before the time
        // label is first filled.
        mWaveformView.setParameters(mWaveformView.getFirstStartPos(), mWaveformView.getFirstEndPos());
        updateTime();
    }

    /**
     * Marker positions are view x coordinates, so subtracting the wave's left edge gives the
     * offset into the audio, which the view converts to ms.
     */
    private int toMillis(int x) {
        return mWaveformView.pixelsToMillisecs(x - mWaveformView.getWaveStart());
    }

    /**
     * Passes through seconds to get a frame index of the sound file, which cut uses as write
     * bounds.
     */
    private int toFrame(int x) {
        return mWaveformView.secondsToFrames(mWaveformView.pixelsToSeconds(x - mWaveformView.getWaveStart()));
    }

    private void updateTime() {
        // Adding 500 before the integer division rounds the selection to the nearest second: 1499
        // ms shows as 1 s, 1500 ms as 2 s.
        mTimeTv.setText(getString(R.string.biz_diyring_edit_selected_time,
                TimeUtil.formatDuration((toMillis(mWaveformView.getEnd()) - toMillis(mWaveformView.getStart()) + 500) / 1000)));
    }

    @Override
    public void waveformTouchStart(float x) {
        // The line nearer to the finger is the one that moves.
        mMoveStart = Math.abs(x - mWaveformView.getStart()) < Math.abs(x - mWaveformView.getEnd());
        // Applying the touch point at once makes a plain tap move the nearer marker, not only a
        // drag.
        waveformTouchMove(x);
    }

    @Override
    public void waveformTouchMove(float x) {
        if (mSoundFile == null) {
            return;
        }
        // Clamps the finger to the drawn wave so neither marker can leave the audio.
        int pos = Math.max(mWaveformView.getWaveStart(), Math.min((int) x, mWaveformView.getWaveEnd()));
        int start = mWaveformView.getStart();
        int end = mWaveformView.getEnd();
        // Only the chosen marker moves, and it cannot cross the other. Example: with start at 100
        // and end at 300, dragging start to 350 puts it at min(350, 300) = 300.
        mWaveformView.setParameters(mMoveStart ? Math.min(pos, end) : start, mMoveStart ? end : Math.max(pos, start));
        updateTime();
    }

    @Override
    public void waveformTouchEnd() {
    }

    @Override
    public void waveformFling(float x) {
    }

    @Override
    public void waveformDraw() {
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a loaded file, so clicks before loading finishes do nothing.
        if (mSoundFile == null) {
            return;
        }
        // The play button toggles, and any other registered view is "next".
        if (v == mPlayTv) {
            if (mPlayer != null) {
                stopPlay();
            } else {
                play();
            }
        } else {
            cut();
        }
    }

    private void play() {
        try {
            // Each preview gets a new player on the original file. prepare is synchronous, and
            // playback begins at the start marker's time.
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mAudioInfo.getPath());
            mPlayer.prepare();
            mPlayer.seekTo(toMillis(mWaveformView.getStart()));
            mPlayer.start();
            mPlayTv.setText(R.string.biz_diyring_stop);
            mHandler.post(mPlayTick);
        } catch (IOException | RuntimeException e) {
            stopPlay();
            toast(R.string.biz_diyring_play_failed);
        }
    }

    private void stopPlay() {
        // Also works when nothing is playing: it clears the tick, resets the button text and sets
        // the cursor to -1.
        mHandler.removeCallbacks(mPlayTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayTv.setText(R.string.biz_diyring_play);
        mWaveformView.setPlayback(-1);
    }

    private void cut() {
        stopPlay();
        int start = toFrame(mWaveformView.getStart());
        // The end frame is clamped to the file's frame count, because the right edge of the wave
        // can map past the last frame. An empty or reversed range shows the too-short toast and
        // stays on this screen.
        int end = Math.min(toFrame(mWaveformView.getEnd()), mSoundFile.getNumFrames());
        if (end <= start) {
            toast(R.string.biz_diyring_edit_too_short);
            return;
        }
        // The name is fixed, so each cut overwrites the previous one in the audio cache folder;
        // the extension follows the source file.
        String out = FolderMgr.getInstance().getAudioCacheDir() + File.separator + "diy_cut" + mSoundFile.getExtension();
        try {
            mSoundFile.writeFile(out, start, end);
        } catch (IOException e) {
            toast(R.string.biz_diyring_edit_cut_failed);
            return;
        }
        // Seconds = frames × samples per frame / sample rate, rounded. For example, 1000 frames ×
        // 1152 samples / 44100 Hz ≈ 26.1, which gives 26.
        int seconds = (int) Math.round((end - start) * (double) mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate());
        // Type 1 marks the work as cut from an audio, and the format id comes from the sound file.
        SaveRingWorkFragment.start(getActivity(), new SaveRingWorkParam(mAudioInfo.getName(), out, seconds, 1,
                mSoundFile.getFormat()), mStatsEntryInfo);
        // Read through getResultIntent as the activity finishes; before a successful cut it stays
        // null.
        mResult = new Intent().putExtra("click_next", true);
        finishActivity();
    }

    @Override
    public Intent getResultIntent() {
        return mResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and stops the tick when the view goes away.
        stopPlay();
    }
}
