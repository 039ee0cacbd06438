/* Stand-in for the in-house PopupTabLayout of the flyco tab library (not served here): a
 * SlidingTabLayout whose tabs the original can also list in a popup. The tabs work as
 * SlidingTabLayout's; this stand-in has no popup, so the popup's look is not kept. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class PopupTabLayout extends SlidingTabLayout {
    public PopupTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupBg(Drawable drawable) {
    }

    /** Title of the popup, its colour and size in sp. */
    public void setPopupTitle(String title, int color, int textSizeSp) {
    }

    /** Text colours of the selected and other items of the popup. */
    public void setTabTextColors(int selectColor, int unselectColor) {
    }
}
