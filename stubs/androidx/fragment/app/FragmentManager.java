/* Stand-in for androidx.fragment's FragmentManager (Google's repository is out of reach here).
 * It holds the fragments of one FragmentActivity, runs committed transactions (posted to the main
 * thread, or at once through executePendingTransactions / commitNow) and moves each fragment to
 * the activity's state: attach/create, then view (added to the container found by id in the
 * activity, or in the parent fragment's view for a fragment's child manager), start, resume, and
 * back down again on pause/stop/destroy, remove or detach. A child manager's fragments follow
 * their parent fragment's state. */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity mActivity;
    private final Fragment mParent;
    final List<Fragment> mActive = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    /** The fragment added to this container last. */
    public Fragment findFragmentById(int id) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (mActive.get(i).mContainerId == id) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExecCommit);
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).execute();
            didSomething = true;
        }
        return didSomething;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    /** The host activity moved to a new state: so do all of its fragments. */
    void dispatchState(int state) {
        executePendingTransactions();
        mState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f);
        }
    }

    /**
     * Adding a fragment that is already active just re-runs this setup, unlike the library, which
     * throws an IllegalStateException for a fragment that is already added.
     */
    void add(Fragment f, int containerId, String tag) {
        if (tag != null) {
            f.mTag = tag;
        }
        f.mContainerId = containerId;
        f.mAdded = true;
        f.mRemoving = false;
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToState(f);
    }

    void remove(Fragment f) {
        f.mRemoving = true;
        moveToState(f);
        f.mAdded = false;
        mActive.remove(f);
    }

    void setDetached(Fragment f, boolean detached) {
        f.mDetached = detached;
        f.mAdded = !detached;
        moveToState(f);
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    void moveToState(Fragment f) {
        int target = f.mRemoving ? Fragment.INITIALIZING
                : f.mDetached ? Math.min(mState, Fragment.CREATED) : mState;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mActivity;
                    f.mFragmentManager = this;
                    f.onAttach(mActivity);
                    // This manager hands every lifecycle callback a null Bundle and never calls
                    // onSaveInstanceState, so no fragment state survives the host being recreated,
                    // unlike the library, which saves and restores it.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.mState++;
            f.dispatchChildState();
        }
        while (f.mState > target) {
            f.mState--;
            f.dispatchChildState();
            switch (f.mState) {
                case Fragment.STARTED:
                    f.onPause();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStop();
                    break;
                case Fragment.CREATED:
                    f.onDestroyView();
                    if (f.mContainer != null && f.mView != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mActivity = null;
                    f.mChildFragmentManager = null;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = mParent == null ? mActivity.findViewById(f.mContainerId)
                    : mParent.mView == null ? null : mParent.mView.findViewById(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        LayoutInflater inflater = f.onGetLayoutInflater(null);
        f.mContainer = container;
        f.mView = f.onCreateView(inflater, container, null);
        if (f.mView != null) {
            if (container != null) {
                container.addView(f.mView);
            }
            if (f.mHidden) {
                f.mView.setVisibility(View.GONE);
            }
            f.onViewCreated(f.mView, null);
        }
    }
}
