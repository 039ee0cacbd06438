/* Stand-in for androidx's ConstraintLayout (Google's repository is out of reach here): the app
 * only uses it as the root container of one data-bound layout, so it lays children out as a
 * FrameLayout does. */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
