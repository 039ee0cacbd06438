/* Stand-in for the AP SDK core's function module base. Building a module hands its context to the core
 * (APCore.getContext) and calls the module's stuffInConstructor hook, as the SDK does. The rest of the
 * core is not here, so the other hooks are never called (no config fetch, no activity events). */
package com.ap.android.atom.sdk.core;

import android.app.Activity;
import android.content.Context;

public abstract class APFuncModule {
    protected APFuncModule(Context context, String name, String version, boolean needConfig) {
        APCore.sContext = context;
        stuffInConstructor();
    }

    public void destroy() {}

    protected abstract void stuffInConstructor();

    protected abstract void stuffAfterConfigFetched();

    protected abstract void activityOnResume(Activity activity);

    protected abstract void activityOnPause(Activity activity);

    public abstract String getModuleConfigType();
}
