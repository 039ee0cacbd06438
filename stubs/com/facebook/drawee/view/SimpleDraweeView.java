/* Stand-in for Fresco's SimpleDraweeView: an ImageView that shows a local image at once
 * (file://, content://, android.resource:// and Fresco's res:///<id>) and keeps the URI it was
 * given. Network images are not fetched here: the hierarchy's placeholder stays. An image that
 * can't be read shows the failure image if one is set, else the placeholder. */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private Uri mUri;
    private Drawable mImage;
    private Drawable mShown;
    private boolean mFailed;

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources()).build());
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        hierarchy.mView = this;
        refresh(false);
    }

    /** The URI last given to setImageURI (stand-in only). */
    public Uri getImageUri() {
        return mUri;
    }

    @Override
    public void setImageURI(Uri uri) {
        mUri = uri;
        mImage = null;
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme != null && !scheme.startsWith("http")) {
            try {
                mImage = "res".equals(scheme)
                        ? getResources().getDrawable(Integer.parseInt(uri.getLastPathSegment()), null)
                        : Drawable.createFromStream(getContext().getContentResolver().openInputStream(uri), null);
            } catch (Exception e) {
                // shown as a failure below
            }
        }
        mFailed = scheme != null && !scheme.startsWith("http") && mImage == null;
        refresh(true);
    }

    /** Shows the image, or the failure image or placeholder; a hierarchy change does not replace
     * a drawable set directly with setImageResource/setImageDrawable. */
    public void refresh(boolean force) {
        if (mHierarchy == null || (!force && getDrawable() != mShown)) {
            return;
        }
        GenericDraweeHierarchy h = mHierarchy;
        mShown = mImage != null ? mImage : mFailed && h.mFailure != null ? h.mFailure : h.mPlaceholder;
        setScaleType(ScaleType.valueOf((mImage != null ? h.mActualScaleType : h.mPlaceholderScaleType).name()));
        setImageDrawable(mShown);
    }
}
