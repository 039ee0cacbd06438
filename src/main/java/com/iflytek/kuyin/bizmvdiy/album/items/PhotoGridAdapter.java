/*
 * Supplies the cells of a photo-picker grid backed by the caller's list of Photo objects. A Photo
 * with id -1 is drawn as a "take picture" cell. Every other Photo shows its image at a fixed size,
 * with a selection tag whose icon follows the photo's selected flag. Taps are only forwarded to
 * OnPhotoItemClickListener, and the adapter never changes a Photo's selection itself. Changes the
 * caller makes to the shared list appear once the grid is told to refresh.
 */
package com.iflytek.kuyin.bizmvdiy.album.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.model.Photo;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DisplayUtil;

import java.util.ArrayList;

/*
图片选择页面： 图片GridView
 */
public class PhotoGridAdapter extends BaseAdapter {

    /**
     * May be null; each click handler checks it before calling.
     */
    OnPhotoItemClickListener mListener;
    private Context mContext;
    private ArrayList<Photo> mPhotos;
    private int mPhotoWidth;
    private int mPhotoHeight;

    public PhotoGridAdapter(Context context, ArrayList<Photo> photos, OnPhotoItemClickListener listener) {
        this.mContext = context;

        this.mPhotos = photos;

        // A size of 95dp tall by 85dp wide, converted to pixels once, is passed to every image
        // load.
        mPhotoHeight = DisplayUtil.dip2px(95, mContext);
        mPhotoWidth = DisplayUtil.dip2px(85, mContext);

        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Photo, so callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridItem itemHolder = null;
        // A new row gets a holder stored as its tag; a recycled row reuses that holder instead of
        // looking up its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.biz_mvdiy_photo_grid_item, null);
            itemHolder = new PhotoGridItem();
            itemHolder.mPicSdv = convertView.findViewById(R.id.photo_sdv);
            itemHolder.mSelTag = convertView.findViewById(R.id.sel_tag_iv);
            itemHolder.mTakePicTv = convertView.findViewById(R.id.tak_pic_tv);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (PhotoGridItem) convertView.getTag();
        }
        final Photo photo = mPhotos.get(position);
        // Both branches set all three visibilities, because a recycled row may have last shown the
        // other kind of cell.
        if (photo.getId() == -1) {
            itemHolder.mTakePicTv.setVisibility(View.VISIBLE);
            itemHolder.mPicSdv.setVisibility(View.GONE);
            itemHolder.mSelTag.setVisibility(View.GONE);
        } else {
            itemHolder.mPicSdv.setVisibility(View.VISIBLE);
            itemHolder.mTakePicTv.setVisibility(View.GONE);
            itemHolder.mSelTag.setVisibility(View.VISIBLE);
            FrescoHelper.loadFileImage(itemHolder.mPicSdv, photo.getDisplayPath(), mPhotoWidth, mPhotoHeight);
            // The icon is set again on every bind, so it matches the flag after the grid
            // refreshes.
            if (photo.isSelected()) {
                itemHolder.mSelTag.setImageResource(R.mipmap.biz_mvdiy_pic_chose_sel);
            } else {
                itemHolder.mSelTag.setImageResource(R.mipmap.biz_mvdiy_pic_chose_nor);
            }
        }

        // Listeners are set again on every bind so that a recycled row's handlers use this
        // position's photo, captured in the final local.
        itemHolder.mSelTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the state the user wants, the opposite of the current flag; for
                    // example, an unselected photo gives sel=true.
                    mListener.onClickSelPhoto(!photo.isSelected(), photo);
                }
            }
        });

        itemHolder.mPicSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickPhoto(photo);
                }
            }
        });

        itemHolder.mTakePicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickTakePhoto();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's three views so that recycled rows skip findViewById.
     */
    private static final class PhotoGridItem {
        public SimpleDraweeView mPicSdv;
        public ImageView mSelTag;
        public TextView mTakePicTv;
    }

    /**
     * Receives the grid's taps; the implementer decides whether to change selection and refresh.
     */
    public interface OnPhotoItemClickListener {
        void onClickPhoto(Photo photo);

        void onClickTakePhoto();

        void onClickSelPhoto(boolean sel, Photo photo);
    }

}
