/*
 * Supplies the cells of one gift grid page, turning each MVPresentInfo into an image, a name and a
 * price label. getView reuses convertView through a ViewHolder stored as its tag, so the
 * findViewById lookups happen only when a cell is first inflated. The price label depends on the
 * gift type. Free gifts show "免费" with no icon, while coin and money gifts show a matching icon to
 * the left of the coin value. getCount and getItem go through ListUtils, but getView reads the
 * list directly.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.biz.MVPresentInfo;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.ListUtils;

import java.util.List;

public class MVSendGiftAdapter extends BaseAdapter {

    private Context mContext;
    private List<MVPresentInfo> mGiftList;

    public MVSendGiftAdapter(Context context, List<MVPresentInfo> presents) {
        mContext = context;
        this.mGiftList = presents;
    }

    @Override
    public int getCount() {
        return ListUtils.size(mGiftList);
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.getItem(mGiftList, position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids describe positions, not particular gifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the grid applies its own layout params when it adds
            // the cell.
            convertView = View.inflate(mContext, R.layout.biz_mv_item_gift, null);
            holder = new ViewHolder();
            holder.giftSdv = (SimpleDraweeView) convertView.findViewById(R.id.gift_img_sdv);
            holder.giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);
            holder.giftPriceTv = (TextView) convertView.findViewById(R.id.gift_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read directly by index, which relies on position staying below getCount.
        MVPresentInfo info = mGiftList.get(position);
        holder.giftNameTv.setText(info.name);
        FrescoHelper.loadImage(holder.giftSdv, info.pic);
        // When none of the three types matches, no branch runs and a recycled cell keeps its
        // previous price text and icon.
        if (info.isFreeType()) {
            holder.giftPriceTv.setText("免费");
            // The icon is cleared because the recycled view may come from a coin or money cell.
            holder.giftPriceTv.setCompoundDrawables(null, null, null, null);
        } else if (info.isCoinType()) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.lib_view_gift_coin_type);
            // setCompoundDrawables does not size the drawable, so bounds are set by hand:
            // intrinsic width by minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.giftPriceTv.setCompoundDrawables(drawable, null, null, null);
            // Appending "" turns the number into text; passing an int to setText would be read as
            // a string resource id.
            holder.giftPriceTv.setText(info.coin + "");
        } else if (info.isMoneyType()) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.lib_view_gift_money_type);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.giftPriceTv.setCompoundDrawables(drawable, null, null, null);
            // The price is the gift's only price field, shown beside the money icon.
            holder.giftPriceTv.setText(info.coin + "");
        }
        return convertView;
    }

    /**
     * Caches the three child views of one cell so that recycled cells skip the id lookups.
     */
    class ViewHolder {
        public SimpleDraweeView giftSdv;
        public TextView giftNameTv;
        public TextView giftPriceTv;
    }

}
