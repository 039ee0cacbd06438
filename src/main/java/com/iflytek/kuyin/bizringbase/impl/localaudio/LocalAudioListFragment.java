/*
 * Loads the scanned audio list through the presenter and shows it filtered by the search box.
 * requestOrLoadData starts the scan, and the presenter answers with onUpdateAudioList or
 * onEmptyList. Every list update and every search edit rebuild the shown rows from the full list.
 * The first rebuild creates the subclass's adapter; later ones replace its data. Play taps send
 * the shown rows and the tapped index, so the presenter plays what the user sees.
 */
package com.iflytek.kuyin.bizringbase.impl.localaudio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page listing the device's audio files with a search box that filters them by name. The
 * subclass's layout holds the ids biz_rb_localaudio_rv (the list), biz_rb_localaudio_search_rlyt
 * with biz_rb_localaudio_search_et (the search box) and biz_rb_localaudio_failed_llyt (shown when
 * nothing was found; a tap scans the storage).
 */
public abstract class LocalAudioListFragment<P extends LocalAudioListPresenter> extends BaseFragment<P>
        implements ILocalAudioListView, LocalAudioAdapter.OnLocalAudioItemListener, View.OnClickListener {
    protected RecyclerView mRecyclerView;
    protected LocalAudioAdapter mAdapter;
    protected View mEditRlyt;
    protected EditText mSearchEdit;
    protected View mFailedLLyt;
    protected StatsEntryInfo mStatsEntryInfo;
    /**
     * The full result of the last scan; each filter pass starts from it.
     */
    private List<LocalAudioInfo> mAudioInfos = new ArrayList<>();
    /** The rows the list shows, which the player plays, so its indexes are the list's. */
    private List<LocalAudioInfo> mShownInfos = new ArrayList<>();

    public abstract P createPresenter();

    protected abstract int getLayoutResId();

    protected abstract LocalAudioAdapter createAdapter(ArrayList<LocalAudioInfo> audioInfos);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Entry info for stats; it stays null when the page is opened without it.
            mStatsEntryInfo = (StatsEntryInfo) getArguments().getSerializable("statsentryinfo");
        }
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate. Scanning, play taps and the failure-view
        // tap all go through it.
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    protected void initView(View parentView) {
        mRecyclerView = parentView.findViewById(R.id.biz_rb_localaudio_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEditRlyt = parentView.findViewById(R.id.biz_rb_localaudio_search_rlyt);
        mSearchEdit = parentView.findViewById(R.id.biz_rb_localaudio_search_et);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters at once. Before any list has loaded, this creates the
                // adapter over an empty list.
                showList();
            }
        });
    }

    protected void initFailedLayout() {
        if (mFailedLLyt == null) {
            // Looked up on first need. getView() must be non-null here, so this runs only after
            // onCreateView.
            mFailedLLyt = getView().findViewById(R.id.biz_rb_localaudio_failed_llyt);
            mFailedLLyt.setOnClickListener(this);
        }
    }

    protected void showFailedLayout(boolean show) {
        if (show) {
            initFailedLayout();
            mFailedLLyt.setVisibility(View.VISIBLE);
        } else if (mFailedLLyt != null) {
            mFailedLLyt.setVisibility(View.GONE);
        }
        // The list and the failure view are shown one at a time.
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** The list filtered by the search box's words (name or singer). */
    private void showList() {
        // The text is trimmed, so a box holding only spaces shows every file.
        String word = mSearchEdit.getText().toString().trim();
        ArrayList<LocalAudioInfo> shown = new ArrayList<>();
        for (LocalAudioInfo info : mAudioInfos) {
            // Case-sensitive substring of name and singer joined by a space. For example, "Moon"
            // matches the name "Blue Moon", and a word can also match across the joining space.
            if (word.isEmpty() || (info.getName() + " " + info.getSinger()).contains(word)) {
                shown.add(info);
            }
        }
        // Kept so that play taps index into the same rows the adapter was given.
        mShownInfos = shown;
        if (mAdapter == null) {
            mAdapter = createAdapter(shown);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(shown);
        }
    }

    @Override
    protected void requestOrLoadData() {
        mPresenter.startScan();
    }

    @Override
    public void onUpdateAudioList(List<LocalAudioInfo> audioInfos) {
        // The presenter's list is kept as given and becomes the source of every later filter pass.
        mAudioInfos = audioInfos;
        showFailedLayout(false);
        showList();
    }

    @Override
    public void onEmptyList() {
        // The loaded list and the search text are left as they were; only visibility changes.
        showFailedLayout(true);
    }

    @Override
    public void onNotifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollItemVisible(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClickPlay(LocalAudioInfo audioInfo, int position) {
        // position is the index among the filtered rows, which matches mShownInfos.
        mPresenter.clickPlay(mShownInfos, position, mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mFailedLLyt) {
            // Tapping the failure view asks the presenter for a deep scan.
            mPresenter.startScanDeep();
        }
    }
}
