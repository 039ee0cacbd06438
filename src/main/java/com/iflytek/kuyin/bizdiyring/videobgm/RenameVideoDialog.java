/*
 * Shows a dialog that lets the user rename one local video, checks the typed name and reports the
 * outcome. onCreate builds the view and an input filter on the text field. onClick then runs its
 * checks in order: blank text, then a clash with a name in the supplied list, then the rename
 * itself through LocalVideo.setNewVideoName. Non-blank OK presses and cancel each log one stats
 * event through optRenameState, and only a successful rename calls the listener and closes the
 * dialog through OK.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.lib.utility.EditTextFilter;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频铃声背景音——视频重命名
 */
public class RenameVideoDialog extends BaseDialog implements View.OnClickListener {

    public static final int COUNT_MAX_NAME = 40; // 最大显示文字数

    private LocalVideo mLocalVideo;
    private OnRenameVideoListener mListener;
    private TextView mOkView;
    private View mCancelView;

    private EditText mRenameEditText;

    private ArrayList<LocalVideo> mLocalVideoList;
    private StatsEntryInfo mStatsEntryInfo;

    /**
     * Keeps the list it is given, so the clash check sees whatever the list holds when OK is
     * pressed. The listener and the stats info may be null; both are null-checked before use.
     */
    public RenameVideoDialog(Context context, LocalVideo localAudio, ArrayList<LocalVideo> localVideoList, OnRenameVideoListener renameListener, StatsEntryInfo statsEntryInfo) {
        super(context, -1);
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);
        mLocalVideo = localAudio;
        this.mLocalVideoList = localVideoList;
        mListener = renameListener;
        mStatsEntryInfo = statsEntryInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_diyring_video_rename_dialog);

        // title
        TextView title = findViewById(R.id.title);
        title.setText(getContext().getResources().getString(R.string.biz_diyring_video_rename_dlg_title));
        mRenameEditText = findViewById(R.id.content);
        // The current name without its extension is only a hint, not text, so pressing OK without
        // typing counts as blank and is rejected.
        mRenameEditText.setHint(mLocalVideo.getNoSubfixName());
        EditTextFilter editTextFilter = new EditTextFilter(mRenameEditText, getContext(), 2, COUNT_MAX_NAME);
        editTextFilter.setDoReg(true);
        // Character class matching whitespace and \ / : * ? " < > |. setDoReg(true) makes
        // EditTextFilter use this pattern; what it does with matches is decided there.
        editTextFilter.setRegEx("[\\s\\\\/:\\*\\?\\\"<>\\|]");
        mRenameEditText.setFilters(new InputFilter[]{editTextFilter});

        //ok
        mOkView = findViewById(R.id.dlg_ok);
        mOkView.setTextColor(getContext().getResources().getColor(R.color.lib_view_theme_color));
        //cancel
        mCancelView = findViewById(R.id.dlg_cancel);

        mOkView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mOkView) {
            // Blank or whitespace-only input stops here with a toast and, unlike the other exits,
            // logs no stats event.
            if (StringUtil.isEmptyOrWhiteBlack(mRenameEditText.getText())) {
                Toast.makeText(getContext(), R.string.biz_diyring_video_rename_dlg_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            final String newName = mRenameEditText.getText().toString().trim();
            // A clash logs result "1" and keeps the dialog open so another name can be typed.
            if (checkExistName(newName)) {
                Toast.makeText(getContext(), R.string.biz_diyring_video_rename_already_exist, Toast.LENGTH_SHORT).show();
                optRenameState("1", newName);
                return;
            }
            // Runs only after both checks pass; a false return means the rename did not happen,
            // and it is logged as "1" like a clash.
            if (!mLocalVideo.setNewVideoName(getContext(), newName)) {
                Toast.makeText(getContext(), R.string.biz_diyring_video_rename_failed, Toast.LENGTH_SHORT).show();
                optRenameState("1", newName);
                return;
            }
            // The listener is told before the stats event and dismiss.
            if (mListener != null) {
                mListener.onRenameSuccess();
            }

            optRenameState("0", newName);
            dismiss();
        } else if (v == mCancelView) {
            optRenameState("3", "");
            dismiss();
        }
    }


    /**
     * Builds one rename event: source page, entry and entry id when stats info was given, plus the
     * result code ("0" success, "1" clash or failure, "3" cancel) and the name tried.
     */
    private void optRenameState(String result, String name) {
        Map<String, String> optParams = new HashMap<>();
        if (mStatsEntryInfo != null) {
            optParams.put("d_srcpage", mStatsEntryInfo.d_srcpage);
            optParams.put("d_srcentry", mStatsEntryInfo.d_srcentry);
            optParams.put("d_srcentryid", mStatsEntryInfo.d_srcentryid);
        }
        optParams.put("d_result", result);
        optParams.put("d_name", name);
        StatsHelper.onOptEvent("FT70003", optParams);
    }

    /**
     * Linear scan comparing the new name with each listed video's name without extension; a null
     * or empty list means no clash.
     */
    private boolean checkExistName(String newName) {
        if (ListUtils.isNotEmpty(mLocalVideoList)) {
            for (LocalVideo localVideo : mLocalVideoList) {
                if (StringUtil.isSameText(newName, localVideo.getNoSubfixName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnRenameVideoListener {
        void onRenameSuccess();
    }

}
