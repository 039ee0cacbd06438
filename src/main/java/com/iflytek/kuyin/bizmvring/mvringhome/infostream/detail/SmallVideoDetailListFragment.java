package com.iflytek.kuyin.bizmvring.mvringhome.infostream.detail;

import android.content.Context;
import android.content.Intent;

import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * The small-video page (goSmallVideoDetail): the video of an MV id, or of the CDN copy of its
 * detail reply (push messages give that URL).
 */
public class SmallVideoDetailListFragment extends SmallVideoDetailViewHolder {
    private static final String KEY_MV = "key_small_video";

    public static void goSmallVideoDetail(Context context, String mvIdOrCdnUrl) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", SmallVideoDetailListFragment.class.getName());
        intent.putExtra(KEY_MV, mvIdOrCdnUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void requestOrLoadData() {
        String mv = getArguments().getString(KEY_MV);
        if (mv != null && mv.startsWith("http")) {
            mPresenter.requestCdnDetail(mv);
        } else {
            mPresenter.requestDetail(mv);
        }
    }
}
