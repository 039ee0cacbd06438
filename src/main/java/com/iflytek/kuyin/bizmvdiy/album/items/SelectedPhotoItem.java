/*
 * Binds one chosen picture to a strip cell. refreshView loads the photo's display path into the
 * image and sets click handlers for the given position. A delete tap goes to the adapter's
 * listener. A tap on the picture is reported as an edit only when that same listener also
 * implements OnEditListener.
 */
package com.iflytek.kuyin.bizmvdiy.album.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.model.Photo;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;

/**
 * A cell of the chosen-pictures strip: the picture (a tap on it edits it when the listener is also
 * an OnEditListener) and its delete button.
 */
public class SelectedPhotoItem extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mvdiy_selected_photo_item;
    private final SimpleDraweeView mPicSdv;
    private final View mDelIv;
    private final SelectedPhotoAdapter.OnDelPhotoListener mListener;

    public interface OnEditListener {
        void onEditPhoto(int position);
    }

    public SelectedPhotoItem(View itemView, SelectedPhotoAdapter.OnDelPhotoListener listener) {
        super(itemView);
        mPicSdv = itemView.findViewById(R.id.photo_sdv);
        mDelIv = itemView.findViewById(R.id.del_iv);
        mListener = listener;
    }

    public void refreshView(final int position, final Photo photo) {
        FrescoHelper.loadFileImage(mPicSdv, photo.getDisplayPath());
        // Handlers are set again on each bind so they capture the current position and photo; with
        // a null listener the delete tap does nothing.
        mDelIv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelPhoto(position, photo);
            }
        });
        // mListener is final, so this check gives the same answer on every bind of this holder.
        if (mListener instanceof OnEditListener) {
            mPicSdv.setOnClickListener(v -> ((OnEditListener) mListener).onEditPhoto(position));
        }
    }
}
