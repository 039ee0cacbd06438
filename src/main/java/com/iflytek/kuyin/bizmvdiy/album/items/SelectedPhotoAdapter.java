/*
 * Shows the photos already picked in a RecyclerView, with one SelectedPhotoItem row per Photo in
 * the caller's list. Every holder gets the delete listener when it is created, and its position
 * and Photo each time it is bound, so it can report which entry to remove.
 */
package com.iflytek.kuyin.bizmvdiy.album.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmvdiy.album.model.Photo;

import java.util.List;

/**
 * 已选中的图片粘贴板
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter {

    private List<Photo> mPhotos;
    private Context mContext;
    private OnDelPhotoListener mListener;

    public SelectedPhotoAdapter(List<Photo> photos, Context context, OnDelPhotoListener listener) {
        mPhotos = photos;
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only SelectedPhotoItem holders are created, which makes the cast in onBindViewHolder
        // valid.
        return new SelectedPhotoItem(LayoutInflater.from(mContext).inflate(SelectedPhotoItem.LAYOUT_ID, null), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPhotoItem selectedPhotoItem = (SelectedPhotoItem) holder;
        // The position is passed along so a delete tap can report the index together with the
        // photo.
        selectedPhotoItem.refreshView(position, mPhotos.get(position));
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public interface OnDelPhotoListener {
        /**
         * Gets the position the row was bound with and its Photo; removing the entry is left to
         * the implementer.
         */
        void onDelPhoto(int position, Photo photo);
    }

}
