/* Stand-in for Fresco's SimpleDraweeView: an ImageView that shows a local image at once
 * (file://, content://, android.resource:// and Fresco's res:///<id>) and keeps the URI it was
 * given. A network image (http, https) is fetched and decoded off the main thread, kept in memory,
 * and shown once there; the hierarchy's placeholder stays until then. An image that can't be read
 * shows the failure image if one is set, else the placeholder. */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "drawee-fetch");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Bitmap> MEMORY = new ConcurrentHashMap<>();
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
        if (scheme != null && scheme.startsWith("http")) {
            Bitmap kept = MEMORY.get(uri.toString());
            if (kept != null) {
                mImage = new BitmapDrawable(getResources(), kept);
            } else {
                FETCHER.execute(() -> fetch(uri));
            }
        }
        refresh(true);
    }

    /** Fetches and decodes the image off the main thread, then shows it there unless another URI was set since. */
    private void fetch(final Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = new URL(uri.toString()).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // shown as a failure below
        }
        if (bitmap != null) {
            MEMORY.put(uri.toString(), bitmap);
        }
        final Bitmap image = bitmap;
        MAIN.post(() -> {
            if (uri.equals(mUri)) {
                mImage = image == null ? null : new BitmapDrawable(getResources(), image);
                mFailed = image == null;
                refresh(false);
            }
        });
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
