/*
 * A list adapter for search suggestions, with one row per SearchWord showing a type icon and text
 * whose matched words are highlighted. getView collects the non-empty words from the item's hlws
 * and picks the text field by type: sg with the singer icon for 1, w for 2 and searchWord for 3.
 * It asks HighLightUtil for styled text, falling back to the plain field when the result is empty
 * or blank. The StringBuffer and highlight list are shared fields reset on each getView call, so
 * rows must be bound one at a time on a single thread.
 */
package com.iflytek.kuyin.bizsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.lib.utility.HighLightUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordAdapter extends BaseAdapter {

    private ArrayList<SearchWord> mSearchWordList;
    private Context mContext;

    private List<String> mHighLights = new ArrayList<>();
    private StringBuffer mStringBuffer;

    public AssociateWordAdapter(Context applicationContext, ArrayList<SearchWord> mAssociateWordList) {
        mContext = applicationContext;
        // The list is held by reference, not copied, so changes to it show after
        // notifyDataSetChanged.
        mSearchWordList = mAssociateWordList;
        mStringBuffer = new StringBuffer();
    }


    @Override
    public int getCount() {
        return ListUtils.size(mSearchWordList);
    }

    @Override
    public Object getItem(int i) {
        return mSearchWordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Both shared buffers are cleared first so that words from the previous row do not leak
        // into this one.
        mStringBuffer.setLength(0);
        mHighLights.clear();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.biz_search_item_associate_word, null);
            holder = new ViewHolder();
            holder.typeIv = (ImageView) convertView.findViewById(R.id.associate_iv);
            holder.wordTv = (TextView) convertView.findViewById(R.id.associate_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchWord entity = mSearchWordList.get(i);
        if(entity!=null){
            CharSequence highStr = "";
            if (ListUtils.isNotEmpty(entity.hlws)) {
                // Null entries and empty words are skipped; for example, hlws [null, "", "abc"]
                // leaves only "abc".
                for(int j = 0; j < ListUtils.size(entity.hlws); j++){
                    if (entity.hlws.get(j) != null && StringUtil.isNotEmpty(entity.hlws.get(j).w)) {
                        mHighLights.add(entity.hlws.get(j).w);
                    }
                }
            }
            if (entity.type == 1) { // 歌手
                holder.typeIv.setImageResource(R.mipmap.biz_search_associate_singer);
                // Without highlight words, highStr stays "", and the blank check below replaces it
                // with the plain field.
                if (ListUtils.isNotEmpty(mHighLights)) {
                    highStr = HighLightUtil.getHightLightStr(entity.sg, mHighLights, mStringBuffer);
                }
                // Also catches a highlight call that returns blank text.
                if (StringUtil.isEmptyOrWhiteBlack(highStr)) {
                    highStr = entity.sg;
                }
                holder.wordTv.setText(highStr);

            } else if (entity.type == 3) {
                holder.typeIv.setImageResource(R.mipmap.biz_search_associate_word);
                if (ListUtils.isNotEmpty(mHighLights)) {
                    highStr = HighLightUtil.getHightLightStr(entity.searchWord, mHighLights, mStringBuffer);
                }
                if (StringUtil.isEmptyOrWhiteBlack(highStr)) {
                    highStr = entity.searchWord;
                }
                holder.wordTv.setText(highStr);

            } else if (entity.type == 2) {
                holder.typeIv.setImageResource(R.mipmap.biz_search_associate_word);
                if (ListUtils.isNotEmpty(mHighLights)) {
                    highStr = HighLightUtil.getHightLightStr(entity.w, mHighLights, mStringBuffer);
                }
                if (StringUtil.isEmptyOrWhiteBlack(highStr)) {
                    highStr = entity.w;
                }
                holder.wordTv.setText(highStr);
            }
        }

        return convertView;
    }

    /**
     * Stored on each row through setTag, so findViewById runs only for newly inflated rows.
     */
    public class ViewHolder {
        public ImageView typeIv;

        public TextView wordTv;

    }

}
