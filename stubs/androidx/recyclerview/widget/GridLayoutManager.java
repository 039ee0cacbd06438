/* Stand-in for androidx's GridLayoutManager (Google's repository is out of reach here): rows of
 * spanCount equal cells; a SpanSizeLookup lets an item take several cells. Items past the end of
 * the visible adapter (a list footer) take a whole row. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mLookup = lookup;
    }

    @Override
    int getSpans() {
        return mSpanCount;
    }

    @Override
    int spanSizeAt(int position) {
        return position >= getItemCount() ? mSpanCount : mLookup == null ? 1 : mLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
