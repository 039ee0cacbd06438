/*
 * Hosts the save page in BaseTitleFragmentActivity through start, which packs the work and the
 * stats entry into the intent. onCreateView builds SaveRingWorkPresenter from those arguments
 * before finding any view, fills the title with the work's name and routes four buttons to one
 * onClick. The presenter calls back through ISaveRingWorkView to change the play label and to show
 * or dismiss the waiting dialog, and onDestroy stops its player.
 */
package com.iflytek.kuyin.bizdiyring.save;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

/**
 * The save page of a made ring: title, description, preview, public or not, set as ring (local
 * types, colorring, music album) and post. SaveRingWorkPresenter does the work.
 */
public class SaveRingWorkFragment extends BaseFragment implements ISaveRingWorkView, View.OnClickListener {
    public static final String ARG_WORK = "arg_save_work";
    private SaveRingWorkPresenter mSavePresenter;
    private EditText mTitleEt;
    private EditText mDescEt;
    private TextView mPlayTv;
    private TextView mPublicTv;

    /**
     * Entry point used by the cut and record screens; the param travels as a Serializable extra
     * under ARG_WORK.
     */
    public static void start(Activity activity, SaveRingWorkParam param, StatsEntryInfo entryInfo) {
        Intent intent = new Intent(activity, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", SaveRingWorkFragment.class.getName());
        intent.putExtra(ARG_WORK, param);
        intent.putExtra("statsentryinfo", entryInfo);
        activity.startActivity(intent);
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_diyring_save_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_diyring_save_work_fragment, container, false);
        SaveRingWorkParam param = (SaveRingWorkParam) getArguments().getSerializable(ARG_WORK);
        mSavePresenter = new SaveRingWorkPresenter(getActivity(), param, this,
                (StatsEntryInfo) getArguments().getSerializable("statsentryinfo"));
        // Runs before any view field of this fragment is set.
        mSavePresenter.initSetColorringBtnStatus();
        mTitleEt = view.findViewById(R.id.save_title_et);
        mTitleEt.setText(param.mName);
        mDescEt = view.findViewById(R.id.save_desc_et);
        mPlayTv = view.findViewById(R.id.save_play_tv);
        mPublicTv = view.findViewById(R.id.save_public_tv);
        // One listener serves all four buttons; onClick tells them apart by identity and then by
        // id.
        for (View v : new View[]{mPlayTv, mPublicTv, view.findViewById(R.id.save_setring_tv), view.findViewById(R.id.save_post_tv)}) {
            v.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The text is read on every click, though only set-ring and post use it.
        String title = mTitleEt.getText().toString();
        String desc = mDescEt.getText().toString();
        if (v == mPlayTv) {
            mSavePresenter.clickPlay();
        } else if (v == mPublicTv) {
            // 2 (the presenter's default) posts publicly, 1 for the author only.
            mPublicTv.setText(mSavePresenter.clickPostPublic() == 2 ? R.string.biz_diyring_save_public
                    : R.string.biz_diyring_save_private);
        } else if (v.getId() == R.id.save_setring_tv) {
            // Set-ring and post take the current text, so edits need no separate save step.
            mSavePresenter.clickSetRing(title, desc);
        } else {
            // The only button left of the four is post.
            mSavePresenter.clickPost(title, desc, false);
        }
    }

    @Override
    public void updatePlayStatus(boolean playing) {
        mPlayTv.setText(playing ? R.string.biz_diyring_stop : R.string.biz_diyring_play);
    }

    @Override
    public void onShowWaitingDlg(int dialogType) {
        // Cancelling the dialog tells the presenter which kind was cancelled. The message follows
        // that kind and reads "saving" for anything other than upload.
        showWaitingDialog(dialog -> mSavePresenter.cancelDlg(dialogType), getString(
                dialogType == SaveRingWorkPresenter.WAITINGDLG_UPLOAD ? R.string.biz_diyring_save_uploading : R.string.biz_diyring_save_saving));
    }

    @Override
    public void onUpdateDlgProgress(int progress) {
    }

    @Override
    public void onDismissWaitingDlg() {
        dismissWaitingDialog();
    }

    @Override
    public void onSetLocalRingSuccess() {
        toast(R.string.biz_diyring_save_setring_success);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView, so it is null if the fragment is destroyed
        // before its view was made.
        if (mSavePresenter != null) {
            mSavePresenter.stopPlayer();
        }
    }
}
