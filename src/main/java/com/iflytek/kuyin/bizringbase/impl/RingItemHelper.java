/*
 * Binds one ring resource item onto the views of a list row. The row shows a title and subtitle
 * with search words highlighted, tag badges, the duration and a fire count. When the row is
 * expanded it also shows an author panel and an action menu with play, set-ring, set-color-ring,
 * share and download controls. displayRingItem is the main entry: it calls disPlayItemInfo for the
 * always-visible part and then the smaller display helpers for the menu. displayDownloadStatus and
 * its show* helpers are called by other code on their own. No state is kept here. Each call reads
 * the item, the user's VIP flag from UserBizInfo and the per-id purchase state from
 * RingChargeStatusMergeManager.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.HighLightUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 铃声基础列表项显示帮助类
 */
public class RingItemHelper {


    /**
     *
     * 展示铃声item信息
     *
     * @param ringItem
     *            传入item数据
     * @param holder
     *            传入ViewHolder
     * @param showFire
     *            是否显示fire
     * @param words
     *            搜索高亮的文字
     * @param displayStatus
     *            是否显示铃声的状态（多次充值的处理）
     */
    public static void displayRingItem(RingResItem ringItem, AbstractBaseRingViewHolder holder,
                                       boolean showFire, List<Word> words, boolean displayStatus) {
        // Fills the fields shown in both layouts first. The branches below then only switch the
        // menu, the author panel and the play area, and may override the fire counter visibility
        // that disPlayItemInfo has just set.
        disPlayItemInfo(ringItem, holder.mTitleTv, holder.mDescTv, holder.mDurationTv, holder.mHotIv,
                holder.mNewIv, holder.mHqIv, holder.mRelativeMvIv, holder.mCrIv, holder.mFireTv,
                showFire, words);

        // mExpandStatus chooses between the expanded layout (menu and author container shown,
        // divider hidden) and the collapsed one (the reverse). Both branches write the same
        // containers, so a reused holder cannot keep the layout of the item it showed before.
        if (ringItem.mExpandStatus) {
            holder.mMenuAuthorRlyt.setVisibility(View.VISIBLE);
            holder.mRingMenuView.setVisibility(View.VISIBLE);
            holder.mMenuDividerView.setVisibility(View.GONE);

            // 展示作者信息
            if (!TextUtils.isEmpty(ringItem.usid) && ringItem.author != null) {
                // The author panel needs both a non-empty usid and a non-null author. If either is
                // missing, the else branch hides the panel together with its divider and bottom
                // line.
                holder.mAuthorInfoView.setVisibility(View.VISIBLE);
                holder.mAuthorDividerView.setVisibility(View.VISIBLE);
                holder.mBottomLineView.setVisibility(View.VISIBLE);
                FrescoHelper.loadImage(holder.mAuthorImg, ringItem.author.usrPic);
                holder.mAuthorNameTv.setText(ringItem.author.usrName);
                // sex 2 selects the female icon and sex 1 the male icon. Any other value leaves
                // drawableGender null, which clears the icon below.
                Drawable drawableGender = null;
                if (ringItem.author.sex == 2) {
                    drawableGender = holder.mAuthorNameTv.getResources()
                            .getDrawable(R.mipmap.biz_mine_sex_female);
                } else if (ringItem.author.sex == 1) {
                    drawableGender = holder.mAuthorNameTv.getResources()
                            .getDrawable(R.mipmap.biz_mine_sex_male);
                }
                if (drawableGender != null) {
                    // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the
                    // drawable's own bounds, so the intrinsic size is applied first or the icon
                    // would have empty bounds.
                    drawableGender.setBounds(0, 0,
                            drawableGender.getIntrinsicWidth(), drawableGender.getIntrinsicHeight());
                    holder.mAuthorNameTv.setCompoundDrawables(null, null,
                            drawableGender, null);
                } else {
                    // Clearing the icon keeps a recycled TextView from showing the gender icon of
                    // the previous author.
                    holder.mAuthorNameTv.setCompoundDrawables(null, null,
                            null, null);
                }

                // The works count is the sum of the DIY ring and DIY MV counts. For example, 3
                // rings, 2 MVs and 10 fans give 作品5  粉丝10.
                holder.mAuthorInfoTv
                        .setText(String.format(Locale.getDefault(), "作品%1$d  粉丝%2$d",
                                (ringItem.author.diyRingCount + ringItem.author.diyMVCount),
                                ringItem.author.fansCount));
                // With HUAWEI_PAY the crown is always hidden. Otherwise one crown is chosen in
                // priority order: super VIP first, then diyvip, then mvvip, and none if no flag is
                // set.
                if (AppConfig.HUAWEI_PAY) {
                    holder.mAuthorCrownIV.setVisibility(View.GONE);
                } else {
                    if (ringItem.author.isSuperVip()) {
                        holder.mAuthorCrownIV.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.core_biz_user_icon_super_crown);
                        holder.mAuthorCrownIV.setVisibility(View.VISIBLE);
                    } else if (ringItem.author.diyvip) {
                        holder.mAuthorCrownIV.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.core_biz_user_icon_ringvip_crown);
                        holder.mAuthorCrownIV.setVisibility(View.VISIBLE);
                    } else if (ringItem.author.mvvip) {
                        holder.mAuthorCrownIV.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.core_biz_user_icon_mvvip_crown);
                        holder.mAuthorCrownIV.setVisibility(View.VISIBLE);
                    } else {
                        holder.mAuthorCrownIV.setVisibility(View.GONE);
                    }
                }

                // Only the author's first valid tag is shown. A null result hides the tag view.
                TagIcon tagIcon = ringItem.author.getFirstValidTag();
                if (tagIcon != null) {
                    holder.mAuthortagIv.setVisibility(View.VISIBLE);
                    holder.mAuthortagIv.setText(tagIcon.content);
                    // The tag background is a mutated GradientDrawable cached in the view's tag.
                    // mutate() gives this view its own copy, so setColor recolors only this row
                    // and leaves the shared resource drawable untouched. The copy is created once
                    // per view, on the first bind, and is reused on later binds.
                    GradientDrawable drawable = (GradientDrawable) holder.mAuthortagIv.getTag();
                    if (drawable == null) {
                        drawable = (GradientDrawable) holder.mAuthortagIv.getResources().getDrawable(com.iflytek.kuyin.bizringbase.R.drawable.lib_view_text_tag_icon_bg).mutate();
                        holder.mAuthortagIv.setTag(drawable);
                    }
                    drawable.setColor(tagIcon.getBgColorVal());
                    holder.mAuthortagIv.setBackground(drawable);
                } else {
                    // INVISIBLE, rather than GONE, keeps the tag's space in the layout, so nearby
                    // author views do not shift between items with and without a tag.
                    holder.mAuthortagIv.setVisibility(View.INVISIBLE);
                }

                // The follow button icon follows isLiked, so it shows the followed or the
                // not-followed image.
                holder.mFollowUserIV.setImageResource(ringItem.author.isLiked ?
                        com.iflytek.kuyin.bizringbase.R.mipmap.core_biz_btn_followed_user : com.iflytek.kuyin.bizringbase.R.mipmap.core_biz_btn_follow_user);
            } else {
                holder.mAuthorInfoView.setVisibility(View.GONE);
                holder.mAuthorDividerView.setVisibility(View.GONE);
                holder.mBottomLineView.setVisibility(View.GONE);
            }

            // 显示fire下载信息
            if (showFire) {
                // In expanded mode the fire counter gives way to the menu. It is only touched when
                // showFire is set, because otherwise disPlayItemInfo has already hidden it.
                holder.mFireTv.setVisibility(View.GONE);
            }

            // 时长播放
            holder.mDurMvLLyt.setVisibility(View.GONE);
            // Expanded rows swap the duration row for the play controls. The collapsed branch does
            // the reverse.
            holder.mPlayRlyt.setVisibility(View.VISIBLE);

            // 设彩铃
            displayCrBtnInfoSdv(ringItem, holder.mSetCRLLyt, holder.mSetCRSdv, holder.mSetCRView);

            // 下载入口隐藏
            holder.mDownloadView.setVisibility(View.GONE);

            // 显示播放状态
            displayPlayStatus(ringItem, holder.mPlayPb, holder.mPlayIv, holder.mPlayLoadingPb);

            // 显示设本地状态
            displaySetLocalStatus(ringItem, holder.mSetLocalView, displayStatus);

            // 关联mv显示
            displayLinkMV(ringItem, holder.mLinkMvTv);

            // 分享
            displayShareInfo(ringItem, holder.mShareTv);
        } else {
            // The author views are hidden here whatever the author data is, because the panel
            // belongs only to the expanded layout.
            holder.mMenuAuthorRlyt.setVisibility(View.GONE);
            holder.mRingMenuView.setVisibility(View.GONE);
            holder.mMenuDividerView.setVisibility(View.VISIBLE);
            holder.mAuthorInfoView.setVisibility(View.GONE);
            holder.mAuthorDividerView.setVisibility(View.GONE);
            holder.mBottomLineView.setVisibility(View.GONE);

            // 显示fire下载信息
            if (showFire) {
                holder.mFireTv.setVisibility(View.VISIBLE);
            }

            // 时长播放
            holder.mDurMvLLyt.setVisibility(View.VISIBLE);
            holder.mPlayRlyt.setVisibility(View.GONE);
            // The play progress bar is hidden here because displayPlayStatus, which would
            // otherwise set it, only runs in the expanded branch.
            holder.mPlayPb.setVisibility(View.GONE);
        }
    }

    /**
     * canShare picks both the text color and the top icon. Both are set in each branch, so a
     * reused view never mixes the enabled color with the disabled icon.
     */
    private static void displayShareInfo(RingResItem ringResItem, TextView shareTv) {
        if (ringResItem.canShare) {
            shareTv.setTextColor(shareTv.getContext().getResources().getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_ring_enable_status));
            shareTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_ring_share, 0, 0);
        } else {
            shareTv.setTextColor(shareTv.getContext().getResources().getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_ring_disable_status));
            shareTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_ring_share_disable, 0, 0);
        }
    }

    /**
     * 关联mv入口，当前始终隐藏
     */
    private static void displayLinkMV(RingResItem ringResItem, TextView linkMvTv) {
        linkMvTv.setVisibility(View.GONE);
    }

    /**
     * A price or purchased badge is shown only when the item may be set locally, displayStatus is
     * true, the item needs a charge and the user lacks the charge-ring VIP. Otherwise the plain
     * label is used. An item that may not be set locally gets the plain label with the gray top
     * icon and the selected state.
     */
    public static void displaySetLocalStatus(RingResItem ringResItem, TextView setLocalTv, boolean displayStatus) {
        if (ringResItem.canDownloadOrSetLocal) {
            if (displayStatus && ringResItem.needCharge() && !UserBizInfo.getInstance().isChargeRingVip()) {
                if (RingChargeStatusMergeManager.getInstance().isCharged(ringResItem.id)) {
                    // 设铃声已购 has 5 characters, so span 3..5 covers 已购. Those two characters are
                    // drawn as the charged badge image and 设铃声 stays as text.
                    SpannableString designActionTag = new SpannableString("设铃声已购");
                    designActionTag.setSpan(new ImageSpan(getRingChargedTag(setLocalTv.getContext()), DynamicDrawableSpan.ALIGN_BASELINE), 3, designActionTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setLocalTv.setText(designActionTag);
                } else {
                    // This string has 4 characters, so span 3..4 covers only the trailing ¥ sign
                    // and replaces it with the need-charge badge.
                    SpannableString designActionTag = new SpannableString("设铃声\u00a5");
                    designActionTag.setSpan(new ImageSpan(getRingNeedChargeTag(setLocalTv.getContext()), DynamicDrawableSpan.ALIGN_BASELINE), 3, designActionTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setLocalTv.setText(designActionTag);
                }
            } else {
                setLocalTv.setText(com.iflytek.kuyin.bizringbase.R.string.biz_rb_opt_setring);
            }
            // Selected marks the disabled look. It and the gray icon are cleared here so a
            // recycled view does not stay gray.
            setLocalTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setLocalTv.setSelected(false);
        } else {
            setLocalTv.setText(com.iflytek.kuyin.bizringbase.R.string.biz_rb_opt_setring);
            setLocalTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_opt_set_local_gray, 0, 0);
            setLocalTv.setSelected(true);
        }
    }

    /**
     * ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic size
     * before the drawable is handed out.
     */
    public static Drawable getRingChargedTag(Context context) {
        Drawable drawable = context.getResources().getDrawable(com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_ring_charged);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Built the same way as getRingChargedTag, but with the need-charge badge image.
     */
    public static Drawable getRingNeedChargeTag(Context context) {
        Drawable drawable = context.getResources().getDrawable(com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_ring_need_charge);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Fills the fields shown in every row, expanded or not. Search words are collected from words,
     * skipping null entries and entries with an empty w. HighLightUtil then applies them to both
     * the title and the author-album text, sharing one StringBuffer between the two passes.
     */
    public static void disPlayItemInfo(RingResItem ringItem, TextView titleTv,
                                       TextView nameTv, TextView durationTv, ImageView hotIv, ImageView newIv,
                                       ImageView hqIv, ImageView relativeMvIv, ImageView crIv, TextView fireTv,
                                       boolean showFire, List<Word> words) {
        // 名称
        StringBuffer buffer = new StringBuffer();
        List<String> searchWords = new ArrayList<String>();
        if (ListUtils.isNotEmpty(words)) {
            for (int i = 0; i < ListUtils.size(words); i++) {
                if (words.get(i) != null && StringUtil.isNotEmpty(words.get(i).w)) {
                    searchWords.add(words.get(i).w);
                }
            }
        }
        List<String> strList = new ArrayList<String>();
        if (ListUtils.isNotEmpty(searchWords)) {
            strList.addAll(searchWords);
        }

        // result stays empty when there are no search words. The check below then falls back to
        // the plain title, and it does the same if highlighting returns blank text.
        CharSequence result = "";
        if (ListUtils.isNotEmpty(strList)) {
            result = HighLightUtil.getHightLightStr(ringItem.title, strList, buffer);
        }
        titleTv.setText(StringUtil.isEmptyOrWhiteBlack(result) ? ringItem.title : result);

        // isGray switches both the title and the subtitle to the disabled color. Each branch sets
        // a color, so a recycled view never keeps a gray left over from another item.
        if (ringItem.isGray) {
            titleTv.setTextColor(titleTv.getContext().getResources()
                    .getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_ring_disable_status));
        } else {
            titleTv.setTextColor(titleTv.getContext().getResources()
                    .getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_text_title));
        }
        // 作者-专辑
        String authorAlbumStr = ringItem.singer;
        // Subtitle rules: singer A with desc B gives "A - B"; only desc gives "B"; only singer
        // gives "A"; neither gives an empty string, which the else branch below writes as empty
        // text.
        if (StringUtil.isNotEmpty(authorAlbumStr)
                && StringUtil.isNotEmpty(ringItem.aWordDesc)) {
            authorAlbumStr += " - " + ringItem.aWordDesc;
        } else if (StringUtil.isNotEmpty(ringItem.aWordDesc)) {
            authorAlbumStr = ringItem.aWordDesc;
        }
        if (StringUtil.isNotEmpty(authorAlbumStr)) {
            List<String> strListTemp = new ArrayList<String>();
            if (ListUtils.isNotEmpty(searchWords)) {
                strListTemp.addAll(searchWords);
            }
            if (ListUtils.isNotEmpty(strListTemp)) {
                // 清除buffer内容
                buffer.setLength(0);
                nameTv.setText(HighLightUtil.getHightLightStr(authorAlbumStr, strListTemp, buffer));
            } else {
                nameTv.setText(authorAlbumStr);
            }
        } else {
            // The text is cleared explicitly so a recycled view does not keep the previous item's
            // subtitle.
            nameTv.setText("");
        }

        if (ringItem.isGray) {
            nameTv.setTextColor(titleTv.getContext().getResources()
                    .getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_ring_disable_status));
        } else {
            nameTv.setTextColor(titleTv.getContext().getResources()
                    .getColor(com.iflytek.kuyin.bizringbase.R.color.biz_rb_text_des));
        }

        // 时长
        durationTv.setText(ringItem.getDurationStr());
        // Hot/New/HQ
        hotIv.setVisibility(View.GONE);
        // All three badges are hidden first, then each is turned on by any icon in ringIcons that
        // matches. One icon may turn on several badges, and an empty list leaves all three hidden.
        newIv.setVisibility(View.GONE);
        hqIv.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(ringItem.ringIcons)) {
            for (TagIcon ringIcon : ringItem.ringIcons) {
                if (ringIcon.isHot()) {
                    hotIv.setVisibility(View.VISIBLE);
                }

                if (ringIcon.isNew()) {
                    newIv.setVisibility(View.VISIBLE);
                }

                if (ringIcon.isHq()) {
                    hqIv.setVisibility(View.VISIBLE);
                }
            }
        }
        // 关联
        if (ringItem.hasRelatedMV) {
            relativeMvIv.setVisibility(View.INVISIBLE);
        } else {
            relativeMvIv.setVisibility(View.INVISIBLE);
        }

        // 彩铃
        if (ringItem.showCrTag) {
            // The color-ring tag follows showCrTag, but the HUAWEI_PAY check at the end of this
            // method can hide it again.
            crIv.setVisibility(View.VISIBLE);
        } else {
            crIv.setVisibility(View.GONE);
        }

        // fire
        if (showFire) {
            // The fire count is formatted by NumberFormat.formatWanCount before it is shown.
            fireTv.setText(NumberFormat.formatWanCount(ringItem.fireCount));
            fireTv.setVisibility(View.VISIBLE);
        } else {
            fireTv.setVisibility(View.GONE);
        }

        // This check runs last so it overrides the showCrTag result: with HUAWEI_PAY the
        // color-ring tag is never shown.
        if (AppConfig.HUAWEI_PAY) {
            crIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设彩铃按钮显示
     */
    public static void displayCrBtnInfo(RingResItem ringResItem, View container, TextView crTv) {
        // The button is hidden when the item has no set-color-ring button or HUAWEI_PAY is on.
        // container is optional: when it is null, only crTv is toggled.
        if (!ringResItem.showSetCrBtn || AppConfig.HUAWEI_PAY) {
            crTv.setVisibility(View.GONE);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }

        crTv.setVisibility(View.VISIBLE);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }

        if (ringResItem.showFreeTag) {
            // 设彩铃免费 has 5 characters, so span 3..5 turns 免费 into the free badge image and 设彩铃
            // stays as text.
            SpannableString freeSpanString = new SpannableString("设彩铃免费");
            freeSpanString.setSpan(new ImageSpan(getColorRingFreeDrawable(crTv.getContext()),
                    DynamicDrawableSpan.ALIGN_BASELINE), 3, freeSpanString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            crTv.setText(freeSpanString);
        } else {
            crTv.setText("设彩铃");
        }
    }

    /**
     * A variant of displayCrBtnInfo that also plays an animated GIF in sdv. It does nothing at all
     * if any of the three views is null. Unlike displayCrBtnInfo, it hides or shows only the
     * container and never changes crTv's own visibility.
     */
    public static void displayCrBtnInfoSdv(RingResItem ringResItem, View container, SimpleDraweeView sdv, TextView crTv) {
        if (container == null || sdv == null || crTv == null) {
            return;
        }

        if (!ringResItem.showSetCrBtn || AppConfig.HUAWEI_PAY) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // The GIF is loaded again on every bind that shows the button, including binds of the same
        // item.
        FrescoHelper.loadGifResImage(sdv, com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_setcr_gif);

        // The label works as in displayCrBtnInfo: span 3..5 of 设彩铃免费 becomes the free badge, and
        // the badge is loaded from the container's context.
        if (ringResItem.showFreeTag) {
            SpannableString freeSpanString = new SpannableString("设彩铃免费");
            freeSpanString.setSpan(new ImageSpan(getColorRingFreeDrawable(container.getContext()),
                    DynamicDrawableSpan.ALIGN_BASELINE), 3, freeSpanString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            crTv.setText(freeSpanString);
        } else {
            crTv.setText("设彩铃");
        }
    }

    private static Drawable getColorRingFreeDrawable(Context context) {
        // The bounds are set for the same reason as in getRingChargedTag: the ImageSpan needs them
        // to draw the free badge.
        Drawable freeIcon = context.getResources().getDrawable(com.iflytek.kuyin.bizringbase.R.mipmap.biz_rb_colorring_free);
        freeIcon.setBounds(0, 0, freeIcon.getIntrinsicWidth(), freeIcon.getIntrinsicHeight());
        return freeIcon;
    }

    /**
     * 展示下载状态
     *
     * @param ringResItem     铃声信息
     * @param mDownloadRLLyt  底部总容器
     * @param mDownloadPg     左侧progress
     * @param mDownloadTv     右侧下载文字
     * @param displayStatus   是否显示状态（多次充值时处理）
     * @param downloadedColor 已下载及不可下载时的文字颜色
     * @param undownloadColor 可下载时的文字颜色
     * @param downloadedIcon  已下载及不可下载时的图标
     * @param undownloadIcon  可下载时的图标
     */
    public static void displayDownloadStatus(RingResItem ringResItem, View mDownloadRLLyt,
                                             ProgressBar mDownloadPg, TextView mDownloadTv,
                                             int downloadedColor, int undownloadColor,
                                             Drawable downloadedIcon, Drawable undownloadIcon,
                                             boolean displayStatus) {
        // A null item returns without touching any view. If the item may not be downloaded, it
        // gets the downloaded look when it is already downloaded and the gray look otherwise. If
        // it may be downloaded but is paid and the user lacks the VIP, it gets the downloaded look
        // only when it is both purchased and downloaded, and the go-download look otherwise. All
        // other items are split by hasDownloaded alone.
        if (ringResItem == null) {
            return;
        }
        if (!ringResItem.canDownloadOrSetLocal) {
            if (ringResItem.hasDownloaded()) {
                showHasDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, downloadedColor, downloadedIcon, displayStatus);
            } else {
                // The gray look reuses downloadedColor and downloadedIcon, the same as the
                // downloaded look, but it leaves the views clickable.
                showGrayDownload(mDownloadRLLyt, mDownloadPg, mDownloadTv, downloadedColor, downloadedIcon);
            }
        } else {
            if (ringResItem.needCharge() && !UserBizInfo.getInstance().isChargeRingVip()) {
                if (RingChargeStatusMergeManager.getInstance().isCharged(ringResItem.id)) {
                    if (ringResItem.hasDownloaded()) {
                        showHasDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, downloadedColor, downloadedIcon, displayStatus);
                    } else {
                        showGoDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, undownloadColor, undownloadIcon, displayStatus);
                    }
                } else {
                    showGoDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, undownloadColor, undownloadIcon, displayStatus);
                }
            } else {
                if (ringResItem.hasDownloaded()) {
                    showHasDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, downloadedColor, downloadedIcon, displayStatus);
                } else {
                    showGoDownload(ringResItem, mDownloadRLLyt, mDownloadPg, mDownloadTv, undownloadColor, undownloadIcon, displayStatus);
                }
            }
        }
    }

    /**
     * 灰色状态展示
     *
     * @param mDownloadRLLyt  底部总容器
     * @param mDownloadPg     左侧progress
     * @param mDownloadTv     右侧下载文字
     * @param undownloadColor 文字颜色
     * @param undownloadIcon  图标
     */
    private static void showGrayDownload(View mDownloadRLLyt, ProgressBar mDownloadPg,
                                         TextView mDownloadTv, int undownloadColor, Drawable undownloadIcon) {
        mDownloadPg.setVisibility(View.INVISIBLE);

        mDownloadTv.setText(com.iflytek.kuyin.bizringbase.R.string.biz_rb_opt_download);
        mDownloadTv
                .setCompoundDrawablesWithIntrinsicBounds(null, undownloadIcon, null, null);
        mDownloadTv.setTextColor(undownloadColor);

        // The gray state keeps all three views clickable, unlike the downloaded state. Each show*
        // helper sets clickability itself, so a recycled row always ends in the state chosen by
        // the last call.
        mDownloadRLLyt.setClickable(true);
        mDownloadTv.setClickable(true);
        mDownloadPg.setClickable(true);
    }

    /**
     * 已下载状态展示
     *
     * @param ringResItem     铃声信息
     * @param mDownloadRLLyt  底部总容器
     * @param mDownloadPg     左侧progress
     * @param mDownloadTv     右侧下载文字
     * @param displayStatus   是否显示状态（多次充值时处理）
     * @param downloadedColor 文字颜色
     * @param downloadedIcon  图标
     */
    private static void showHasDownload(RingResItem ringResItem, View mDownloadRLLyt,
                                        ProgressBar mDownloadPg, TextView mDownloadTv, int downloadedColor,
                                        Drawable downloadedIcon, boolean displayStatus) {
        //设置"已下载"相应的文字
        if (ringResItem.canDownloadOrSetLocal && displayStatus && ringResItem.needCharge() && !UserBizInfo.getInstance().isChargeRingVip()) {
            // The badge condition repeats the set-local rule and adds canDownloadOrSetLocal. From
            // displayDownloadStatus it can only hold on the path where isCharged was already true,
            // so the charged badge is shown without checking again. 已下载已购 has 5 characters, so
            // span 3..5 covers 已购.
            SpannableString hasDownloadKuYinGold = new SpannableString("已下载已购");
            hasDownloadKuYinGold.setSpan(new ImageSpan(getRingChargedTag(mDownloadRLLyt.getContext()), DynamicDrawableSpan.ALIGN_BASELINE), 3, hasDownloadKuYinGold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDownloadTv.setText(hasDownloadKuYinGold);
        } else {
            mDownloadTv.setText(com.iflytek.kuyin.bizringbase.R.string.biz_rb_ring_downloaded);
        }

        mDownloadPg.setVisibility(View.INVISIBLE);
        mDownloadTv
                .setCompoundDrawablesWithIntrinsicBounds(null, downloadedIcon, null, null);
        mDownloadTv.setTextColor(downloadedColor);

        // The downloaded state turns off clicks on the container, the text and the progress bar.
        mDownloadRLLyt.setClickable(false);
        mDownloadTv.setClickable(false);
        mDownloadPg.setClickable(false);
    }

    /**
     * 可下载状态展示
     *
     * @param ringResItem     铃声信息
     * @param mDownloadRLLyt  底部总容器
     * @param mDownloadPg     左侧progress
     * @param mDownloadTv     右侧下载文字
     * @param displayStatus   是否显示状态（多次充值时处理）
     * @param undownloadColor 文字颜色
     * @param undownloadIcon  图标
     */
    private static void showGoDownload(RingResItem ringResItem, View mDownloadRLLyt,
                                       ProgressBar mDownloadPg, TextView mDownloadTv, int undownloadColor,
                                       Drawable undownloadIcon, boolean displayStatus) {
        // Same badge rule as displaySetLocalStatus, with a two-character prefix. 下载已购 has 4
        // characters, so span 2..4 covers 已购. 下载¥ has 3 characters, so span 2..3 covers only the ¥
        // sign.
        if (displayStatus && ringResItem.needCharge() && !UserBizInfo.getInstance().isChargeRingVip()) {
            if (RingChargeStatusMergeManager.getInstance().isCharged(ringResItem.id)) {
                SpannableString hasDownloadKuYinGold = new SpannableString("下载已购");
                hasDownloadKuYinGold.setSpan(new ImageSpan(getRingChargedTag(mDownloadTv.getContext()), DynamicDrawableSpan.ALIGN_BASELINE), 2, hasDownloadKuYinGold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDownloadTv.setText(hasDownloadKuYinGold);
            } else {
                SpannableString wantDownloadKuYinGold = new SpannableString("下载\u00a5");
                wantDownloadKuYinGold.setSpan(new ImageSpan(getRingNeedChargeTag(mDownloadRLLyt.getContext()), DynamicDrawableSpan.ALIGN_BASELINE), 2, wantDownloadKuYinGold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDownloadTv.setText(wantDownloadKuYinGold);
            }
        } else {
            mDownloadTv.setText(com.iflytek.kuyin.bizringbase.R.string.biz_rb_opt_download);
        }
        mDownloadTv.setTextColor(undownloadColor);
        mDownloadPg.setVisibility(View.INVISIBLE);
        mDownloadTv
                .setCompoundDrawablesWithIntrinsicBounds(null, undownloadIcon, null, null);
        // The go-download state makes all three views clickable again, undoing showHasDownload.
        mDownloadRLLyt.setClickable(true);
        mDownloadTv.setClickable(true);
        mDownloadPg.setClickable(true);
    }

    /**
     * 展示播放状态
     */
    public static void displayPlayStatus(RingResItem ringItem, ProgressBar playPb,
                                         ImageView playIv, ProgressBar playLoadingPb) {
        // OPENING shows only the loading spinner. PLAYING and PREPARE show the pause icon with the
        // progress bar. PAUSED keeps the progress bar but shows the start icon. Any other state
        // hides the bar and shows the start icon.
        if (ringItem.getPlayState() == PlayState.OPENING) {
            playIv.setVisibility(View.GONE);
            playLoadingPb.setVisibility(View.VISIBLE);
            playPb.setVisibility(View.GONE);
        } else {
            playIv.setVisibility(View.VISIBLE);
            playLoadingPb.setVisibility(View.GONE);
            if (ringItem.getPlayState() == PlayState.PLAYING
                    || ringItem.getPlayState() == PlayState.PREPARE) {
                playIv.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.lib_view_ring_play_pause);

                playPb.setVisibility(View.VISIBLE);
            } else if (ringItem.getPlayState() == PlayState.PAUSED) {
                playPb.setVisibility(View.VISIBLE);
                playIv.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.lib_view_ring_play_start);
            } else {
                playPb.setVisibility(View.GONE);
                playIv.setImageResource(com.iflytek.kuyin.bizringbase.R.mipmap.lib_view_ring_play_start);
            }
        }
        // The progress is written in every state, even while the bar is hidden, so the bar shows
        // the current value once it becomes visible again.
        playPb.setProgress(ringItem.getPlayProgress());
    }
}
