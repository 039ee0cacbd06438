/* Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, the app's load-more list; not served
 * here): a RecyclerView whose adapter gets a footer row. When the last item scrolls into view the
 * LoadingListener is asked for more (posted, outside the layout pass); the page then reports the
 * outcome with setLoadMoreState (footer: loading, failed or network error with tap to retry, or
 * no more). */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    public static final int STATE_NET_ERROR = -1;
    public static final int STATE_FAILED = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NO_MORE = 2;
    private static final int TYPE_FOOTER = -10001;

    private final TextView mFooter;
    private LoadingListener mListener;
    private Adapter mInner;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoading;
    private int mState = STATE_COMPLETE;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, pad, 0, pad);
        mFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter.setOnClickListener(v -> {
            if (mState <= STATE_FAILED) {
                mState = STATE_COMPLETE;
                loadMore();
            }
        });
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        updateFooter();
    }

    /** Marks a load as running (no new load-more request) or ended. */
    public void setLoading(boolean loading) {
        mLoading = loading;
        updateFooter();
    }

    /** Ends any load and clears the footer state, e.g. before a refreshed first page. */
    public void reset() {
        setLoadMoreState(STATE_COMPLETE);
    }

    /** Ends the running load with one of the STATE_ values. */
    public void setLoadMoreState(int state) {
        mState = state;
        setLoading(false);
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreState(hasMore ? STATE_COMPLETE : STATE_NO_MORE);
    }

    private void updateFooter() {
        mFooter.setVisibility(mLoadingMoreEnabled && (mLoading || mState != STATE_COMPLETE) ? VISIBLE : GONE);
        mFooter.setText(mLoading ? "正在加载..." : mState == STATE_NO_MORE ? "没有更多了"
                : mState == STATE_FAILED ? "加载失败，点击重试" : "网络不给力，点击重试");
    }

    private void loadMore() {
        if (mListener != null && mLoadingMoreEnabled && !mLoading && mState == STATE_COMPLETE) {
            setLoading(true);
            post(mListener::onLoadMore);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        LayoutManager lm = getLayoutManager();
        int count = mInner == null ? 0 : mInner.getItemCount();
        // Only LinearLayoutManager and its subclasses trigger loading in this stub; the library
        // also handles StaggeredGridLayoutManager.
        if (count > 0 && lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1) {
            loadMore();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mInner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        mInner = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // The wrapper in this stub adds only the footer row, while the library's wrapper also puts
        // a pull-to-refresh header first, so positions here match the inner adapter's own.
        Adapter<ViewHolder> wrap = new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == TYPE_FOOTER ? new ViewHolder(mFooter) {
                } : adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, position, payloads);
                }
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
            }
        };
        // In this stub only full and ranged changes reach the wrapper; the library's observer also
        // passes on inserts, removals and moves.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrap.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                wrap.notifyItemRangeChanged(start, count, payload);
            }
        });
        super.setAdapter(wrap);
    }

    public interface LoadingListener {
        void onLoadMore();
    }
}
