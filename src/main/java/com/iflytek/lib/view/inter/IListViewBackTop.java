package com.iflytek.lib.view.inter;

/**
 * A list page that can scroll back to its first item.
 */
public interface IListViewBackTop {
    void scrollToTop();
}
