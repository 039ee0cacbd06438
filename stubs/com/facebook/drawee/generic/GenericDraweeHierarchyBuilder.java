/* Stand-in for Fresco's GenericDraweeHierarchyBuilder: placeholder and scale types for a
 * GenericDraweeHierarchy (defaults: placeholder CENTER_INSIDE, image CENTER_CROP). */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Unlike Fresco's builder, which also sets failure, retry, progress, fade and rounding, this keeps
 * only the placeholder and both scale types, with Fresco's defaults.
 */
public class GenericDraweeHierarchyBuilder {
    final Resources mResources;
    Drawable mPlaceholder;
    ScalingUtils.ScaleType mPlaceholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    ScalingUtils.ScaleType mActualScaleType = ScalingUtils.ScaleType.CENTER_CROP;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public static GenericDraweeHierarchyBuilder newInstance(Resources resources) {
        return new GenericDraweeHierarchyBuilder(resources);
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImageScaleType(ScalingUtils.ScaleType scaleType) {
        mPlaceholderScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
