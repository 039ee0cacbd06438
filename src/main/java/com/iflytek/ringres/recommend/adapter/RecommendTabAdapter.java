/*
 * Renders the mixed recommend list below one header row, so an item's adapter position is its list
 * index plus one. getItemViewType reads each item's getType, onCreateViewHolder picks a holder by
 * it, and onBindViewHolder binds by holder class and wires clicks to RecommendTabPresenter. Play
 * callbacks come with a ring's index among the presenter's rings, and getRingAtAdapterPosition
 * maps that to the row to refresh. replaceData only swaps the list, so the caller must notify.
 */
package com.iflytek.ringres.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringres.R;
import com.iflytek.ringres.recommend.RecommendTabFragment;
import com.iflytek.ringres.recommend.RecommendTabPresenter;
import com.iflytek.ringres.recommend.mv.RecomMVItem;
import com.iflytek.ringres.recommend.request.QueryRecmUserResult;
import com.iflytek.ringres.recommend.request.QueryRecmWordResult;

import java.util.List;

/**
 * The recommend tab's list: the header view at adapter position 0, then one row per item of the
 * mixed list (rings 1, albums 2, words 3, users 4, 2+1 images 5, full images 6, MVs 7). Clicks go
 * to the presenter with the item's index in the mixed list, rings with their index among the rings.
 */
public class RecommendTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPlayStatusChange {
    /**
     * The value 100 is outside the item types 1-7, so the header never clashes with a row type.
     */
    private static final int TYPE_HEADER = 100;
    private final Context mContext;
    private final RecommendTabPresenter mPresenter;
    /**
     * This must be set before the header's holder is created, because onCreateViewHolder uses it
     * directly.
     */
    private View mHeaderView;
    private List<IAdAbleData> mItems;

    public RecommendTabAdapter(Context context, RecommendTabPresenter presenter, RecommendTabFragment fragment) {
        mContext = context;
        mPresenter = presenter;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void replaceData(List<IAdAbleData> items) {
        // The list is kept by reference, and no change is notified here.
        mItems = items;
    }

    public void setCurPlayPosition(int position) {
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the header; with no items the count is 1.
        return ListUtils.size(mItems) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, and every other position reads the item one before it.
        return position == 0 ? TYPE_HEADER : mItems.get(position - 1).getType();
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The header is given list layout params that fill the width, because it was built
                // outside the list.
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(mHeaderView) {
                };
            case 1:
                return new RecommendRingItemViewHolder(inflate(com.iflytek.kuyin.bizringbase.R.layout.biz_rb_item_ring3, parent));
            case 3:
                return new RecommendWordViewHolder(inflate(R.layout.biz_ring_item_recom_word, parent));
            case 4:
                return new RecommendUserViewHolder(inflate(R.layout.biz_ring_item_recom_user, parent));
            case 5:
                return new RecommendThinAdHolder(inflate(R.layout.biz_ring_item_recom_thin_ad, parent));
            case 6:
                return new RecyclerView.ViewHolder(inflate(R.layout.biz_ring_item_recom_full_ad, parent)) {
                };
            case 7:
                return new RecommendMVViewHolder(mContext, inflate(RecommendMVViewHolder.LAYOUT_ID, parent), mPresenter);
            // Any type not listed, albums (2) among them, gets the album holder.
            default:
                return new RecommendAlbumViewHolder(inflate(R.layout.biz_ring_item_recom_album, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind.
        if (position == 0) {
            return;
        }
        // This is the index in the mixed list that every click passes to the presenter.
        final int index = position - 1;
        IAdAbleData item = mItems.get(index);
        if (holder instanceof RecommendRingItemViewHolder) {
            bindRing((RecommendRingItemViewHolder) holder, (RingResItem) item);
        } else if (holder instanceof RecommendAlbumViewHolder) {
            RecommendAlbumViewHolder albumHolder = (RecommendAlbumViewHolder) holder;
            ColRes album = (ColRes) item;
            // An album row shows up to two columns. A missing column is made invisible, which
            // keeps its space in the row.
            for (int i = 0; i < 2; i++) {
                final int inner = i;
                ColRes col = ListUtils.getItem(album.cols, i);
                albumHolder.containerViews[i].setVisibility(col != null ? View.VISIBLE : View.INVISIBLE);
                if (col != null) {
                    albumHolder.descTvs[i].setText(col.nm);
                    FrescoHelper.loadImage(albumHolder.bgSdvs[i], col.simg);
                    // The presenter gets the row's index and the column's slot.
                    albumHolder.containerViews[i].setOnClickListener(v -> mPresenter.onClickGotoAlbumDetail(index, inner));
                }
            }
        } else if (holder instanceof RecommendWordViewHolder) {
            RecommendWordViewHolder wordHolder = (RecommendWordViewHolder) holder;
            QueryRecmWordResult words = (QueryRecmWordResult) item;
            int size = ListUtils.size(words.words);
            // There are eight word slots, and the second line shows only with more than 4 words.
            // For example, 6 words fill slots 0-5 and leave slots 6 and 7 blank.
            wordHolder.secondLineView.setVisibility(size > 4 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < 8; i++) {
                final int inner = i;
                wordHolder.wordTVs[i].setText(i < size ? words.words.get(i).w : "");
                wordHolder.wordTVs[i].setOnClickListener(v -> mPresenter.onClickWord(index, inner));
            }
        } else if (holder instanceof RecommendUserViewHolder) {
            RecommendUserViewHolder userHolder = (RecommendUserViewHolder) holder;
            QueryRecmUserResult users = (QueryRecmUserResult) item;
            // Whether the replace button shows is decided by each user row.
            userHolder.replaceView.setVisibility(users.showReplace ? View.VISIBLE : View.GONE);
            userHolder.replaceView.setOnClickListener(v -> mPresenter.onclickReplaceUser(index));
            // A user row shows up to three users, and a missing one is made invisible.
            for (int i = 0; i < 3; i++) {
                final int inner = i;
                User user = ListUtils.getItem(users.users, i);
                userHolder.containerViews[i].setVisibility(user != null ? View.VISIBLE : View.INVISIBLE);
                if (user == null) {
                    continue;
                }
                userHolder.userNameTvs[i].setText(user.usrName);
                userHolder.userSignTvs[i].setText(user.userSign);
                FrescoHelper.loadImage(userHolder.userHeaderSdvs[i], user.usrPic);
                // The follow view starts from the user's isLiked state.
                userHolder.getStoreView(i).onChangeStoreStatus(user.isLiked);
                userHolder.containerViews[i].setOnClickListener(v -> mPresenter.onclickGotoUserMainPage(index, inner));
                // The follow view goes along so the presenter can change it after a follow.
                userHolder.userFollowCbs[i].setOnClickListener(v -> mPresenter.onClickFollowUser(index, inner, userHolder.getStoreView(inner)));
            }
        } else if (holder instanceof RecommendThinAdHolder) {
            ((RecommendThinAdHolder) holder).bindView((ColRes) item);
            // The whole thin row opens its link.
            holder.itemView.setOnClickListener(v -> mPresenter.onClickLink((ColRes) item, index));
        } else if (holder instanceof RecommendMVViewHolder) {
            ((RecommendMVViewHolder) holder).bindViewHolder(index, (RecomMVItem) item);
        } else {
            // What reaches this branch are the plain full-image holders (type 6). The layout must
            // contain col_name_tv and col_ad_cover.
            ColRes col = (ColRes) item;
            ((TextView) holder.itemView.findViewById(R.id.col_name_tv)).setText(col.nm);
            FrescoHelper.loadImage((SimpleDraweeView) holder.itemView.findViewById(R.id.col_ad_cover), col.simg);
            holder.itemView.setOnClickListener(v -> mPresenter.onClickLink(col, index));
        }
    }

    /**
     * A ring row: tapping it expands it and plays, the play button plays, and the menu buttons act
     * on the ring; the presenter gets the ring's index among the rings.
     */
    private void bindRing(RecommendRingItemViewHolder holder, RingResItem ring) {
        holder.refreshView(ring, 0, 0);
        holder.displayDownloadStatus(ring);
        // This is the ring's index among the presenter's rings, not in the mixed list, and -1 when
        // that list is empty or lacks the ring. For example, with an album in front, the first
        // ring is at mixed index 1 but passes 0.
        final int pos = ListUtils.size(mPresenter.getRingResItems()) > 0 ? mPresenter.getRingResItems().indexOf(ring) : -1;
        // One listener serves every button and chooses the action by which view was clicked.
        View.OnClickListener listener = v -> {
            if (v == holder.mRingView) {
                mPresenter.clickViewItem(ring, pos, this);
            } else if (v == holder.mPlayRlyt) {
                mPresenter.clickPlay(ring, pos, this);
            } else if (v == holder.mSetCRView) {
                mPresenter.clickSetCr(ring, pos);
            } else if (v == holder.mSetLocalView) {
                mPresenter.clickSetLocalRing(ring, pos, null);
            } else if (v == holder.mDownloadView) {
                mPresenter.clickDownloadRing(ring, pos, holder);
            } else if (v == holder.mShowMoreView) {
                mPresenter.clickMore(ring, pos, 0);
            } else if (v == holder.mShareTv) {
                mPresenter.clickShare(ring, pos, "1");
            } else if (v == holder.mAuthorInfoView) {
                mPresenter.clickAuthor(ring, pos);
            } else if (v == holder.mFollowUserIV) {
                mPresenter.clickFollowAuthor(ring, pos, holder);
            } else if (v == holder.mLinkMvTv) {
                mPresenter.clickRingLinkMv(ring, pos, AbstractRingPresenter.CLICK_LINK_MV_TYPE_LIST);
            }
        };
        for (View v : new View[]{holder.mRingView, holder.mPlayRlyt, holder.mSetCRView, holder.mSetLocalView, holder.mDownloadView,
                holder.mShowMoreView, holder.mShareTv, holder.mAuthorInfoView, holder.mFollowUserIV, holder.mLinkMvTv}) {
            // Buttons missing from the layout are null and are skipped.
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * The adapter position of the ring at sequenceIndex among the presenter's rings, or -1.
     */
    public int getRingAtAdapterPosition(int sequenceIndex) {
        // This maps a ring index back to an adapter position. For example, with rings [r0, r1] and
        // items [album, r0, r1], index 1 finds r1 at 2 and returns 3.
        List<RingResItem> rings = mPresenter.getRingResItems();
        if (!ListUtils.isIndexValid(rings, sequenceIndex) || mItems == null) {
            return -1;
        }
        int index = mItems.indexOf(rings.get(sequenceIndex));
        return index < 0 ? -1 : index + 1;
    }

    public void notifyItemChangedByRingPos(int ringPos) {
        int position = getRingAtAdapterPosition(ringPos);
        // Rings that are not in the list are not refreshed.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void refreshUser(int index) {
        // The index is in the mixed list, so the header offset is added.
        notifyItemChanged(index + 1);
    }

    @Override
    public void updatePlayState(int index, PlayState playState) {
        // The index counts among the rings, so it is mapped to the ring's row before rebinding.
        notifyItemChangedByRingPos(index);
    }

    @Override
    public void updatePlayProgress(int index, int progress) {
    }

    @Override
    public void refreshPlayItem(int index) {
        notifyItemChangedByRingPos(index);
    }
}
