/* Stand-in for Fresco's GenericDraweeHierarchy: holds the placeholder and failure images and the
 * scale types that the stand-in SimpleDraweeView shows. */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class GenericDraweeHierarchy {
    public final Resources mResources;
    public Drawable mPlaceholder;
    public Drawable mFailure;
    public ScalingUtils.ScaleType mPlaceholderScaleType;
    public ScalingUtils.ScaleType mActualScaleType;
    public SimpleDraweeView mView;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder b) {
        mResources = b.mResources;
        mPlaceholder = b.mPlaceholder;
        mPlaceholderScaleType = b.mPlaceholderScaleType;
        mActualScaleType = b.mActualScaleType;
    }

    public void setPlaceholderImage(int resId) {
        setPlaceholderImage(mResources.getDrawable(resId, null), mPlaceholderScaleType);
    }

    public void setPlaceholderImage(int resId, ScalingUtils.ScaleType scaleType) {
        setPlaceholderImage(mResources.getDrawable(resId, null), scaleType);
    }

    public void setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        mPlaceholder = drawable;
        mPlaceholderScaleType = scaleType;
        changed();
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualScaleType = scaleType;
        changed();
    }

    public void setFailureImage(Drawable drawable) {
        mFailure = drawable;
        changed();
    }

    /**
     * Unlike Fresco, whose hierarchy updates its own drawable layers, a change here shows only
     * through the attached SimpleDraweeView; with mView null it is just kept.
     */
    private void changed() {
        if (mView != null) {
            mView.refresh(false);
        }
    }
}
