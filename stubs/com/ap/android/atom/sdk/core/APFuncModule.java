/* Stand-in for the AP SDK core's function module base. The core is not here, so it never calls the
 * module's hooks (no start-up, no config fetch, no activity events). */
package com.ap.android.atom.sdk.core;

import android.app.Activity;
import android.content.Context;

public abstract class APFuncModule {
    protected APFuncModule(Context context, String name, String version, boolean needConfig) {}

    public void destroy() {}

    protected abstract void stuffInConstructor();

    protected abstract void stuffAfterConfigFetched();

    protected abstract void activityOnResume(Activity activity);

    protected abstract void activityOnPause(Activity activity);

    public abstract String getModuleConfigType();
}
