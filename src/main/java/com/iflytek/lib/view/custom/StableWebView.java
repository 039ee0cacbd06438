/*
 * Subclasses WebView without adding behaviour; the two constructors let it be created in code or
 * inflated from XML.
 */
package com.iflytek.lib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the app's hidden H5 helpers.
 */
public class StableWebView extends WebView {

    public StableWebView(Context context) {
        super(context);
    }

    public StableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
