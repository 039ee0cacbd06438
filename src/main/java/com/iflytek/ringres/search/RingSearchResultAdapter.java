/*
 * Adapts a search result list that mixes ring items and ad items into a RecyclerView, with an
 * optional first row that suggests a corrected search word. When the fault-tolerant word list is
 * non-empty, that one header row shifts every data row down by one, so creating, binding and
 * position lookups subtract or add getHeaderCount. Playback callbacks arrive with an index into
 * the presenter's ring list, and getRingAtAdapterPosition maps that index to an adapter position
 * so the visible RingItem holder can be updated in place. replaceData swaps the items, words and
 * search word together and refreshes the whole list.
 */
package com.iflytek.ringres.search;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.impl.RingItem;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.ringres.R;
import com.iflytek.ringres.thirdad.AdMobAdViewHolder;
import com.iflytek.ringres.thirdad.AppicAdViewHolder;
import com.iflytek.ringres.thirdad.BaiDuAdViewHolder;
import com.iflytek.ringres.thirdad.IflytekAdViewHolder;
import com.iflytek.ringres.thirdad.QiHuAdViewHolder;
import com.iflytek.ringres.thirdad.YlhGdtAdViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页_Adapter
 * 
 */

public class RingSearchResultAdapter extends BaseListAdapter<RingSearchResultPresenter> implements IPlayStatusChange
{
    protected XRecyclerView mRecyclerView;
    protected Activity mActivity;
    protected SearchWord mSearchWord;
    protected ArrayList<Word> mFTWords;
    /**
     * Index, in the presenter's ring list, of the item now playing; play state and progress
     * callbacks for any other index are dropped.
     */
    private int mCurPlayPosition;
    protected static final int TYPE_FTWORD = 0; // 容错词

    public RingSearchResultAdapter(Context context, Activity act, List<?> data, ArrayList<Word> ftwords,
                                   SearchWord word, RingSearchResultPresenter presenter, XRecyclerView rvresult) {
        super(context, data, presenter);
        this.mActivity = act;
        this.mRecyclerView = rvresult;
        this.mFTWords = ftwords;
        this.mSearchWord = word;
    }

    /**
     * The header row depends on ftwords, so it can appear or vanish here; a full
     * notifyDataSetChanged is used because both the row count and the positions may shift.
     */
    public void replaceData(List<?> items, ArrayList<Word> ftwords, SearchWord word) {
        this.mItems = items;
        this.mFTWords = ftwords;
        this.mSearchWord = word;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_FTWORD == viewType) {
            return new FTWordHolder(LayoutInflater.from(mContext).inflate(R.layout.biz_ring_search_result_faulttolerant, parent, false));
        }

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            RingItem ringItem = new RingItem(View.inflate(mContext, R.layout.biz_rb_item_ring3, null), this);
            ringItem.setPresenter(mPagePresenter);
            viewHolder = ringItem;
        } else if (viewType == 9002) {
            viewHolder = new QiHuAdViewHolder(mActivity, View.inflate(mContext, R.layout.biz_ring_layout_ringlist_qihu_ad, null), "1104");
        } else if (viewType == 9001) {
            viewHolder = new BaiDuAdViewHolder(mActivity, View.inflate(mContext, R.layout.biz_ring_layout_ringlist_baidu_ad, null), "1104");
        } else if (viewType == 9003) {
            viewHolder = new AppicAdViewHolder(View.inflate(mContext, AppicAdViewHolder.LAYOUT_ID, null), "1104");
        } else if (viewType == 9004) {
            viewHolder = new IflytekAdViewHolder(mActivity, View.inflate(mContext, IflytekAdViewHolder.LAYOUT_ID, null), "1104");
        }else if (viewType == 9005) {
            viewHolder = new AdMobAdViewHolder((UnifiedNativeAdView) View.inflate(mContext, AdMobAdViewHolder.LAYOUT_ID, null), "1104");
        }
        else if (viewType == 9007) {
            viewHolder = new YlhGdtAdViewHolder(mActivity, View.inflate(mContext, YlhGdtAdViewHolder.LAYOUT_ID, null), "1104");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each non-header branch subtracts the header count to turn the adapter position into an
        // index in mItems; for example, with a header shown, adapter position 3 reads
        // mItems.get(2).
        int type = getItemViewType(position);
        if (type == TYPE_FTWORD) {
            setFTWordText((FTWordHolder) holder);
        }
        else if (type == 1) {
            position = position - getHeaderCount();
            RingResItem resItem = (RingResItem) mItems.get(position);
            // The row's index in the presenter's ring list can differ from its mItems index, since
            // mItems also holds ad entries; it stays 0 when that list is empty.
            int index = 0;
            if (ListUtils.isNotEmpty(mPagePresenter.getRingResItems())) {
                index = mPagePresenter.getRingResItems().indexOf(resItem);
            }
            RingItem actor = (RingItem) holder;
            actor.setHighLight(true);
            actor.refreshView(resItem, index, mItems.size());
        }
        if (type == 9002) {
            position = position - getHeaderCount();
            ((QiHuAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        }else if (type == 9001) {
            position = position - getHeaderCount();
            ((BaiDuAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        }
        else if (type == 9003) {
            position = position - getHeaderCount();
            ((AppicAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        } else if (type == 9004) {
            position = position - getHeaderCount();
            ((IflytekAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        } else if (type == 9005) {
            position = position - getHeaderCount();
            ((AdMobAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        }
        else if (type == 9007) {
            position = position - getHeaderCount();
            ((YlhGdtAdViewHolder) holder).bindView((IAdAbleData) mItems.get(position));
        }
    }

    /**
     * Fills the header text from the format string with the first suggested word and the original
     * search word, then marks a clickable, theme-colored range at its end. Nothing is set when
     * mFTWords is empty.
     */
    protected void setFTWordText(FTWordHolder holder) {
        if (ListUtils.isNotEmpty(mFTWords)) {
            String searchword = "";
            if (mSearchWord!=null) {
                searchword = mSearchWord.searchWord;
            }
            String ftword = mFTWords.get(0).w;
            int howMany = 0;
            if (!TextUtils.isEmpty(searchword)) {
                howMany = searchword.length();
            }
            String results = String.format(mContext.getString(R.string.biz_ring_search_faulttolerant), TextUtils.isEmpty(ftword) ? "" : ftword, searchword);
            // Tapping the range sets the presenter's search parameters back to the original search
            // word and requests the first page again.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mPagePresenter.setSearchParams(mSearchWord, "0", "7");
                    mPagePresenter.requestFirstPage(false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mActivity.getResources().getColor(R.color.lib_view_theme_color));
                    ds.setUnderlineText(true);
                }
            };
            SpannableString spanStr = new SpannableString(results);
            ForegroundColorSpan colorSpan = null;
            // The range is counted back from the end: for search word "abc" (howMany 3) in a
            // 20-character text, beginIndex is 20 - 3 - 2 = 15, so the last five characters are
            // marked. With an empty search word only the final two characters are marked.
            int beginIndex = results.length() - howMany - 2;
            int endIndex = results.length();
            spanStr.setSpan(clickableSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.lib_view_theme_color));
            spanStr.setSpan(colorSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) holder.itemView).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) holder.itemView).setText(spanStr);
        }
    }

    public void setCurPlayPosition(int pos) {
        mCurPlayPosition = pos;
    }

    @Override
    public void updatePlayState(int index, PlayState playState) {
        // Only the row at mCurPlayPosition is touched; if it is not laid out, no holder is found
        // and the update is skipped.
        if (index == mCurPlayPosition) {
            RingItem viewHolder = getRingViewHolder(index);
            if (viewHolder != null) {
                viewHolder.setPlayStatus(playState);
            }
        }
    }

    @Override
    public void updatePlayProgress(int index, int progress) {
        // Same filtering as updatePlayState, applied to progress values.
        if (index == mCurPlayPosition) {
            RingItem viewHolder = getRingViewHolder(index);
            if (viewHolder != null) {
                viewHolder.setPlayProgress(progress);
            }
        }
    }

    /**
     * Returns null when the index has no adapter position, when no holder is laid out at that
     * position, or when the holder there is not a ring row.
     */
    private RingItem getRingViewHolder(int sequenceIndex) {
        int pos = getRingAtAdapterPosition(sequenceIndex);
        if (pos >= 0) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(pos);
            if (holder != null && holder instanceof RingItem) {
                return (RingItem) holder;
            }
        }
        return null;
    }

    /**
     * 计算adapter中的index
     * 
     * @param sequenceIndex 在所有铃声列表中的position
     * @return adapter中的position，找不到时为-1
     */
    public int getRingAtAdapterPosition(int sequenceIndex) {
        // Example: with the header shown and the ring found at mItems index 3, for instance after
        // two ads, the result is 4.
        int result = -1;
        RingResItem resItem = null;
        if (ListUtils.isIndexValid(mPagePresenter.getRingResItems(), sequenceIndex)) {
            resItem = mPagePresenter.getRingResItems().get(sequenceIndex);
            if (resItem != null) {
                result = mItems.indexOf(resItem) + getHeaderCount();
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // With no data items the count is 0 even if a suggested word exists, so the header never
        // shows on its own.
        int count = 0;
        if (ListUtils.isNotEmpty(mItems)) {
            count = mItems.size() + getHeaderCount();
        }
        return count;
    }

    private int getHeaderCount() {
        int count = 0;
        if (ListUtils.isNotEmpty(mFTWords)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when one exists. Other positions are shifted to a data
        // index: ad items supply their own view type, which matches the values onCreateViewHolder
        // checks, and the rest defer to the base adapter with the data index.
        if (position == 0 && getHeaderCount() == 1) {
            return TYPE_FTWORD;
        }
        else {
            int datamodel_index = position - getHeaderCount();
            Object mItem = (Object) ListUtils.getItem(mItems, datamodel_index);
            if (mItem != null && mItem instanceof IAdAbleData) {
                return ((IAdAbleData) mItem).getType();
            } else {
                return super.getItemViewType(datamodel_index);
            }
        }
    }

    /**
     * Indexes that map to a negative position are ignored, so notifyItemChanged never receives
     * that value.
     */
    public void notifyItemChangedByRingPos(int index) {
        int pos = getRingAtAdapterPosition(index);
        if (pos >= 0) {
            this.notifyItemChanged(pos);
        }
    }

    @Override
    public void refreshPlayItem(int pos) {
        pos = getRingAtAdapterPosition(pos);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Holder for the header row; setFTWordText uses its item view as a TextView.
     */
    public class FTWordHolder extends RecyclerView.ViewHolder {
        public FTWordHolder(View itemView) {
            super(itemView);
        }
    }

    public ArrayList<Word> getFTWords() {
        return mFTWords;
    }
}
