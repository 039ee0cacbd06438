/* Stand-in for androidx.fragment's FragmentTransaction (Google's repository is out of reach
 * here): a list of operations that its FragmentManager runs in order when committed. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(() -> mManager.add(fragment, containerViewId, tag));
        return this;
    }

    /** Removes the fragments added to the container, then adds this one there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mOps.add(() -> {
            for (Fragment f : new ArrayList<>(mManager.mActive)) {
                if (f.mContainerId == containerViewId && f != fragment) {
                    mManager.remove(f);
                }
            }
        });
        return add(containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.remove(fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, false));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(() -> mManager.setDetached(fragment, true));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(() -> mManager.setDetached(fragment, false));
        return this;
    }

    /**
     * This always returns 0 and never checks whether the host has saved its state, unlike the
     * library, whose commit returns a negative number when no back-stack entry was added and
     * throws after the state is saved; so commitAllowingStateLoss here is plain commit.
     */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this);
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        mCommitted = true;
        execute();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    void execute() {
        for (Runnable op : mOps) {
            op.run();
        }
    }
}
