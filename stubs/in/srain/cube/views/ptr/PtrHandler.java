/* Stand-in for the pull-to-refresh library's PtrHandler (in.srain.cube, not served here): asked
 * whether the content may be pulled down, and told when a refresh begins. */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
