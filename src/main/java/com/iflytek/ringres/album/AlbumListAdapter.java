/*
 * Binds each item as a ColRes into a row showing its name, description and small cover image
 * through Fresco. A tap starts BaseTitleFragmentActivity hosting AlbumDetailFragment, with the
 * column, its position and a stats entry as extras.
 */
package com.iflytek.ringres.album;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.ringres.R;

import java.util.List;

/**
 * Rows of ring columns (albums, categories): cover, name and description; a tap opens the column's
 * AlbumDetailFragment.
 */
public class AlbumListAdapter extends BaseListAdapter<Object> {

    public AlbumListAdapter(List<?> items, Context context, Object presenter) {
        super(context, items, presenter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up again on
        // each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.biz_ring_item_album, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a ColRes, or this cast throws ClassCastException.
        ColRes col = (ColRes) mItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.album_name_tv)).setText(col.nm);
        ((TextView) holder.itemView.findViewById(R.id.album_desc_tv)).setText(col.desc);
        // Rows use the small image simg, while the detail header uses dimg.
        FrescoHelper.loadImage((SimpleDraweeView) holder.itemView.findViewById(R.id.album_cover_sdv), col.simg);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", AlbumDetailFragment.class.getName());
            // Passed under the key AlbumDetailFragment reads, so the detail opens on the id-query
            // path.
            intent.putExtra(AlbumDetailFragment.KEY_COLRES, col);
            // The position captured at bind time.
            intent.putExtra("album_index", position);
            // The stats entry is built from a fixed code plus the column's name and id.
            intent.putExtra("statsentryinfo", new StatsEntryInfo("0206", col.nm, col.id));
            mContext.startActivity(intent);
        });
    }
}
