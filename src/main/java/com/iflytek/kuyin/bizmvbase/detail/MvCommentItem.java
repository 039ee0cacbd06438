/*
 * Binds one Commentary into a RecyclerView comment row and passes the row's taps on to an
 * MVCommentPresenter. refreshView fills the avatar, crown, tag, name, comment text, date and
 * quoted reply line. It also stores the comment and its position in fields that the click handlers
 * read later, so it must run, and setPresenter must be called, before the row is tapped. Reply
 * text is built as SpannableStrings whose name spans open the named user's page through the
 * presenter. A long press offers deletion only on the signed-in user's own comments.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.comment.MVCommentPresenter;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.CommentClickableSpan;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.TimeUtil;

public class MvCommentItem extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public static final int LAYOUT_ID = R.layout.biz_mv_item_comment;
    private View muserInfoView;
    private SimpleDraweeView mUserHeadSdv;
    private TextView mUsernameTv;
    private ImageView mUserCrownIV;
    private TextView mDateTv;
    private TextView mCommentTv;
    private TextView mReCommentTv;
    private TextView mTagTV;
    private View mView;
    private Commentary mCommentary;
    /**
     * Set by refreshView and read by onClick and onLongClick, so the handlers always act on the
     * comment most recently bound to this recycled row.
     */
    private int mPos;
    private MVCommentPresenter mPagePresenter;

    public MvCommentItem(View view) {
        super(view);
        mView = view;
        muserInfoView = view.findViewById(R.id.author_info_rlyt);
        mUserHeadSdv = (SimpleDraweeView) view.findViewById(R.id.author_head_sdv);
        mUserHeadSdv.getHierarchy().setPlaceholderImage(R.mipmap.lib_view_auther_img, ScalingUtils.ScaleType.FIT_XY);
        mUsernameTv = (TextView) view.findViewById(R.id.author_name_tv);
        mUserCrownIV = (ImageView) view.findViewById(R.id.author_crown_iv);
        mDateTv = (TextView) view.findViewById(R.id.date_tv);
        mCommentTv = (TextView) view.findViewById(R.id.comment_tv);
        mReCommentTv = (TextView) view.findViewById(R.id.replyed_comment_tv);
        mTagTV = (TextView) view.findViewById(R.id.biz_ring_user_tag_tv);

        // Every sub-view shares this holder as its listener, and onClick tells them apart by
        // comparing view identity to pick the presenter action.
        mView.setOnClickListener(this);
        muserInfoView.setOnClickListener(this);
        mUserHeadSdv.setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
        mReCommentTv.setOnClickListener(this);
        mView.setOnLongClickListener(this);
        muserInfoView.setOnLongClickListener(this);
        mUserHeadSdv.setOnLongClickListener(this);
        mCommentTv.setOnLongClickListener(this);
        mReCommentTv.setOnLongClickListener(this);
    }


    public void setPresenter(MVCommentPresenter presenter) {
        mPagePresenter = presenter;
    }

    public void refreshView(Object item, int pos, int color) {
        mPos = pos;
        // item must be a Commentary, or this cast throws.
        mCommentary = (Commentary) item;
        if (StringUtil.isNotEmpty(mCommentary.usrPic)) {
            FrescoHelper.loadImage(mUserHeadSdv, mCommentary.usrPic);
        } else {
            // Loading the default resource explicitly replaces whatever avatar the recycled row
            // showed for its previous comment.
            FrescoHelper.loadResImage(mUserHeadSdv, R.mipmap.lib_view_auther_img);
        }
        //设置用户vip标签
        if (AppConfig.HUAWEI_PAY) {
            mUserCrownIV.setVisibility(View.GONE);
        } else {
            if (mCommentary.isMvVipUser() && mCommentary.isRingVipUser()) {
                mUserCrownIV.setImageResource(R.mipmap.core_biz_user_icon_super_crown);
                mUserCrownIV.setVisibility(View.VISIBLE);
            } else if (mCommentary.isRingVipUser()) {
                mUserCrownIV.setImageResource(R.mipmap.core_biz_user_icon_ringvip_crown);
                mUserCrownIV.setVisibility(View.VISIBLE);
            } else if (mCommentary.isMvVipUser()) {
                mUserCrownIV.setImageResource(R.mipmap.core_biz_user_icon_mvvip_crown);
                mUserCrownIV.setVisibility(View.VISIBLE);
            } else {
                mUserCrownIV.setVisibility(View.GONE);
            }
        }
        TagIcon legalTagIcon = mCommentary.getFirstValidTag();
        if (legalTagIcon != null) {
            mTagTV.setVisibility(View.VISIBLE);
            mTagTV.setText(legalTagIcon.content);
            // The mutated background drawable is cached in the view's tag, so each row tints its
            // own copy once per bind instead of recoloring a drawable shared with other views.
            GradientDrawable tagTxtBgDrawable = (GradientDrawable) mTagTV.getTag();
            if (tagTxtBgDrawable == null) {
                tagTxtBgDrawable = (GradientDrawable) mTagTV.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg).mutate();
                mTagTV.setTag(tagTxtBgDrawable);
            }
            tagTxtBgDrawable.setColor(legalTagIcon.getBgColorVal());
            mTagTV.setBackground(tagTxtBgDrawable);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
            // between tagged and untagged comments.
            mTagTV.setVisibility(View.INVISIBLE);
        }

        if (StringUtil.isNotEmpty(mCommentary.usrName)) {
            mUsernameTv.setText(mCommentary.usrName);
        } else {
            mUsernameTv.setText(R.string.core_biz_default_username);
        }

        // A non-empty reusid marks this comment as a reply, shown as the two-character prefix,
        // then the target name with a full-width colon, then the content.
        if (StringUtil.isNotEmpty(mCommentary.reusid)) {
            String reusername = "";
            if (StringUtil.isNotEmpty(mCommentary.reusername)) {
                reusername = mCommentary.reusername + "：";
            } else {
                reusername = mView.getContext().getString(R.string.core_biz_default_username) + "：";
            }
            String contentStr = "回复" + reusername + mCommentary.content;
            SpannableString spannableString = new SpannableString(contentStr);
            // The span starts after the two-character prefix and covers the name plus colon; for
            // reusername "Tom：" (length 4) it covers indices 2 to 6.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9394bb")), 2, reusername.length() + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CommentClickableSpan() {
                @Override
                public void onClick(View view) {
                    mPagePresenter.gotoUserMainPage(mCommentary.reusid);
                }
            }, 2, reusername.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mCommentTv.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            mCommentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mCommentTv.setText(mCommentary.content);
        }
        // createTime is first parsed with the given pattern; a non-positive result falls back to
        // the overload that formats the raw string.
        long timeLong = TimeUtil.formatTimeToMillis("yyyy-MM-dd HH:mm:ss", mCommentary.createTime);
        if (timeLong > 0) {
            mDateTv.setText(TimeUtil.getFormatTime(timeLong));
        } else {
            mDateTv.setText(TimeUtil.getFormatTime(mCommentary.createTime));
        }

        //为显示回复内容
        if (StringUtil.isNotEmpty(mCommentary.recontent)) {
            mReCommentTv.setVisibility(View.VISIBLE);
            if (mCommentary.restatus == 0) {
                mReCommentTv.setText("评论已被删除");
            } else {
                mReCommentTv.setText(getReComment(mCommentary));
                mReCommentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else if (StringUtil.isNotEmpty(mCommentary.reusid)) {
            mReCommentTv.setVisibility(View.VISIBLE);
            mReCommentTv.setText("评论已被删除");
        } else {
            mReCommentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name：text" for the quoted comment; only the name part, indices 0 to the name's
     * length, is clickable and opens the quoted user's page.
     */
    private CharSequence getReComment(final Commentary commentary) {
        String reusername = "";
        if (StringUtil.isNotEmpty(commentary.reusername)) {
            reusername = commentary.reusername;
        } else {
            reusername = mView.getContext().getString(R.string.core_biz_default_username);
        }
        String contentStr = "：" + commentary.recontent;
        SpannableString spannableString = new SpannableString(reusername + contentStr);
        spannableString.setSpan(new CommentClickableSpan() {

            @Override
            public void onClick(View widget) {
                mPagePresenter.gotoUserMainPage(commentary.reusid);
            }
        }, 0, reusername.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View view) {
        // The row and its comment text report false and the quoted line reports true as the last
        // clickComment argument, so the presenter can tell which comment the tap targets.
        if (view == mView || view == mCommentTv) {
            mPagePresenter.clickComment(mCommentary, mPos, mView, false);
        } else if (view == mReCommentTv) {
            mPagePresenter.clickComment(mCommentary, mPos, mView, true);
        } else if (view == muserInfoView || view == mUserHeadSdv) {
            if (mPagePresenter != null)
                mPagePresenter.gotoUserMainPage(mCommentary.usid);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mCommentary.usid.equalsIgnoreCase(UserMgr.getInstance().getUsId())) {
            mPagePresenter.showDelPopwindow(mCommentTv, mCommentary);
        }
        // Returning true consumes the long press on every view, so no click fires after it, even
        // when the user is not the author.
        return true;
    }
}
