/* Stand-in for the pull-to-refresh library's PtrDefaultHandler (in.srain.cube, not served here):
 * the content may be pulled down when it is scrolled to its top. */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
