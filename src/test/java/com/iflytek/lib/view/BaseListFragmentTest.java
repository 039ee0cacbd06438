package com.iflytek.lib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A list shows one bound row per item; a list page fills itself and loads more through its presenter. */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    static class TextAdapter extends BaseListAdapter<Object> {
        TextAdapter(List<?> items) {
            super(null, items, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(mItems.get(position)));
        }
    }

    /** Pages of three strings; the second page is the last. */
    static class PagePresenter implements IBaseListPresenter {
        final List<String> mList = new ArrayList<>();
        IBaseListView mView;

        @Override
        public void requestFirstPage(boolean useCache) {
            mList.clear();
            requestNextPage();
        }

        @Override
        public void requestNextPage() {
            int n = mList.size();
            for (int i = n; i < n + 3; i++) {
                mList.add("item " + i);
            }
            if (n == 0) {
                mView.onRefreshData(mList, false);
            } else {
                mView.onLoadMoreData(mList, true);
            }
        }

        @Override
        public void loadData() {
        }

        @Override
        public void cancelRequest() {
        }

        @Override
        public void destroy() {
        }
    }

    public static class ListPage extends BaseListFragment<PagePresenter> {
        @Override
        public PagePresenter createPresenter(android.os.Bundle savedState, android.os.Bundle args,
                com.iflytek.lib.view.stats.StatsLocInfo locInfo) {
            PagePresenter presenter = new PagePresenter();
            presenter.mView = this;
            return presenter;
        }

        @Override
        public BaseListAdapter createAdapter(List<?> items) {
            return new TextAdapter(items);
        }
    }

    @Test
    public void recyclerViewBindsItemsAfterDataChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        rv.setLayoutManager(lm);
        List<String> items = new ArrayList<>();
        TextAdapter adapter = new TextAdapter(items);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        items.add("a");
        items.add("b");
        items.add("c");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, rv.getChildCount());
        assertEquals("c", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        assertEquals(rv.getChildAt(1).getBottom(), rv.getChildAt(2).getTop());
        assertEquals(2, lm.findLastVisibleItemPosition());
    }

    @Test
    public void listPageShowsFirstPageThenLoadsMore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListPage page = new ListPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = page.mRecyclerView;
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("item 2", ((TextView) rv.getChildAt(2)).getText().toString());

        rv.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("item 5", ((TextView) rv.findViewHolderForAdapterPosition(5).itemView).getText().toString());
        TextView footer = (TextView) rv.getChildAt(6);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有更多了", footer.getText().toString());
    }
}
