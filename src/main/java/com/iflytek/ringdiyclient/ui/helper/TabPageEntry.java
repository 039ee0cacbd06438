/*
 * Holds one home tab as read from the XML config. The public fields are filled by the parser.
 * init(Context) must run before the getters or valid(), which otherwise see null objects. init
 * resolves a fragment instance and drawables from those names, and valid() tells whether the entry
 * can be used as a tab.
 */
package com.iflytek.ringdiyclient.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseFragment;

public class TabPageEntry {
    public String name;
    public String iconNor;
    public String iconSel;
    public String className;
    public boolean readPoint;
    /**
     * This value selects the check in valid() and whether init creates a fragment.
     */
    public int type;// 1表示Fragment，2表示Activity
    public static final int TYPE_FRAGMENT = 1;
    public static final int TYPE_ACTIVITY = 2;

    public String anim;
    public String animSel;

    private BaseFragment mFragment;
    private Drawable mDrawableNor;// 未选中状态

    private Drawable mDrawableSel;// 选中状态

    private Drawable mAnimDrawableSel;//动画选中

    public TabPageEntry() {
    }

    public void init(Context context) {
        // A fragment is created by reflection through the no-argument constructor, only for type 1
        // with a class name. Any of the caught failures leaves mFragment null, which makes the
        // entry invalid.
        if (StringUtil.isNotEmpty(className) && type == TYPE_FRAGMENT) {
            try {
                mFragment = (BaseFragment) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The normal and selected icons are looked up as mipmap resources, while animSel is looked
        // up as a drawable. The anim field is not resolved here.
        if (StringUtil.isNotEmpty(iconNor)) {
            mDrawableNor = getDrawableByName(context, iconNor);
        }

        if (StringUtil.isNotEmpty(iconSel)) {
            mDrawableSel = getDrawableByName(context, iconSel);
        }

        if (StringUtil.isNotEmpty(animSel)) {
            mAnimDrawableSel = getDrawableResByName(context, animSel);
        }
    }

    private Drawable getDrawableByName(Context context, String name) {
        Drawable dr = null;

        // getIdentifier returns 0 when no resource has that name, so the result stays null rather
        // than failing.
        int drawableId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());

        if (drawableId > 0) {
            dr = ContextCompat.getDrawable(context, drawableId);
        }

        return dr;
    }

    private Drawable getDrawableResByName(Context context, String name) {
        Drawable dr = null;

        int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        if (drawableId > 0) {
            dr = ContextCompat.getDrawable(context, drawableId);
        }

        return dr;
    }


    public BaseFragment getFragment() {
        return mFragment;
    }

    public Drawable getDrawableNor() {
        return mDrawableNor;
    }

    public Drawable getDrawableSel() {
        return mDrawableSel;
    }

    public Drawable getAnimDrawableSel() {
        return mAnimDrawableSel;
    }

    /**
     * A fragment tab needs its created instance. An activity tab needs only a non-empty className,
     * with no class loading. Any other type is invalid; for example, type 2 with className "x" is
     * valid.
     */
    public boolean valid() {
        return (type == TYPE_FRAGMENT && mFragment != null) || (type == TYPE_ACTIVITY && StringUtil.isNotEmpty(className));
    }
}
