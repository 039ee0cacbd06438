/*
 * Passes true to the base class, so each divider takes its drawable's intrinsic height and is
 * drawn below the item; the nested Builder's build creates it.
 */
package com.iflytek.lib.view.divider;

import android.content.Context;

/**
 * Divider line below each list item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    HorizontalDividerItemDecoration(Builder builder) {
        super(builder, true);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
