/*
 * Binds the header row of an album detail list: a cover image whose height is fixed when the
 * holder is built, an optional album name, and an optional HTML description whose links open a web
 * page inside the app. The bottom margin under the name depends on whether a description is shown,
 * so the spacing stays the same in both layouts.
 */
package com.iflytek.ringres.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.CustomUrlSpan;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.ringres.R;

public class AlbumDetailHeaderHolder extends RecyclerView.ViewHolder {

	private SimpleDraweeView mCoverSdv;
	private TextView mDescTv, mNameTv;

	private int mNameMarginBottom;

	public AlbumDetailHeaderHolder(View headerView, int coverHeight) {
		super(headerView);

		mNameTv = headerView.findViewById(R.id.album_nm_tv);
		mCoverSdv = headerView.findViewById(R.id.album_cover_sdv);
		mDescTv = headerView.findViewById(R.id.album_detail_tv);
		((LinearLayout.LayoutParams) mCoverSdv.getLayoutParams()).height = coverHeight;
		// The pixel value is worked out once here, so refreshView can reuse it on every bind.
		mNameMarginBottom = DisplayUtil.dip2px(12.0f, headerView.getContext());
	}

	public void refreshView(String coverUrl, String desc, String name) {
		FrescoHelper.loadImage(mCoverSdv, coverUrl);

		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNameTv.getLayoutParams();
		if(StringUtil.isNotEmpty(desc)) {
			final Context context = mDescTv.getContext();
			// A clicked link starts BaseFragmentActivity hosting WebViewFragment and passes the
			// clicked URL as an extra.
			StringUtil.setHtml(mDescTv, desc, context, new CustomUrlSpan.OnClickUrlListener() {
				@Override
				public void onClickUrl(String url) {
					Intent intent = new Intent(context, BaseFragmentActivity.class);
					intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
					intent.putExtra("key_webview_url", url);
					context.startActivity(intent);
				}
			});
			mDescTv.setVisibility(View.VISIBLE);
			// When the description is shown, the name needs no gap of its own. When the
			// description is hidden, the 12dp margin keeps the space below the name.
			layoutParams.bottomMargin = 0;
		} else {
			mDescTv.setVisibility(View.GONE);
			layoutParams.bottomMargin = mNameMarginBottom;
		}

		// An empty or null name hides the name view.
		if(StringUtil.isNotEmpty(name)) {
			mNameTv.setText(name);
			mNameTv.setVisibility(View.VISIBLE);
		} else {
			mNameTv.setVisibility(View.GONE);
		}
	}
}
