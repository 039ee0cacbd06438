/*
 * Shows an ad landing page in a full-screen WebView; launch() passes the URL, title and ad slot as
 * extras, and onCreate reads them, finds views by resource name, configures the WebView and loads
 * the page, or finishes if the URL is blank. The WebViewClient keeps http(s) pages in place but
 * hands other schemes to an installed app as a deeplink, asking first when AdConfigStore enables a
 * prompt for the slot. Downloads also pass through a confirm dialog and open with an external
 * viewer. The destroyed flag, set in onDestroy, stops dialogs from being shown after teardown, and
 * Back walks WebView history before closing.
 */
package com.ap.android.atom.sdk.ad.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ap.android.atom.sdk.ad.util.AdConfigStore;
import com.ap.android.atom.sdk.ad.util.DialogHelper;
import com.ap.android.atom.sdk.core.utils.IdentifierGetter;
import com.ap.android.atom.sdk.core.utils.LogUtils;

public class APADViewActivity extends Activity {

    private View closeButton;
    private TextView titleView;
    private WebView webView;
    private String pageUrl;
    private String pageTitle;
    /**
     * Reset to 0 when a page starts, advanced by the chrome client, and hidden when the page
     * finishes.
     */
    ProgressBar progressBar;
    String adSlot;
    /**
     * Set only in onDestroy; both dialog paths check it so no dialog is attached to a torn-down
     * Activity.
     */
    boolean destroyed;

    /**
     * The extra keys "url", "title" and "slot" must match the ones onCreate reads back.
     */
    public static void launch(Activity context,String url, String title,String slot) {
        Intent intent = new Intent(context, APADViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("slot", slot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime, so these resource names must
        // exist in the packaged resources.
        setContentView(IdentifierGetter.getLayoutIdentifier(this,"appic_ad_webview"));
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        adSlot = intent.getStringExtra("slot");
        titleView = findViewById(IdentifierGetter.getIDIdentifier(this,"appic_ad_webview_titleView"));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this,"appic_ad_webview_closeBtn"));
        webView = findViewById(IdentifierGetter.getIDIdentifier(this,"appic_ad_webview_webview"));
        progressBar = findViewById(IdentifierGetter.getIDIdentifier(this,"appic_ad_webview_progressView"));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Together with wide-viewport support, this scales the page to fit the screen width.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(false);

        webSetting.setBlockNetworkImage(false);
        webSetting.setSupportZoom(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("APADViewActivity","shouldOverrideUrlLoading: " + url);
                // Non-http(s) links are treated as deeplinks into other apps
                if (url != null && !url.equals("") && !url.startsWith("http")&& !url.startsWith("https")&& !url.toLowerCase().startsWith("about:blank")) {

                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector makes resolution depend only on the URI
                    // and the BROWSABLE category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Null means no installed activity handles this URI; the link is then dropped
                    // without any message.
                    ComponentName componentName =
                            intent.resolveActivity(getPackageManager());
                    boolean canDeepLink;
                    if (componentName != null) {
                        canDeepLink = true;
                    } else {
                        canDeepLink = false;
                    }
                    if (canDeepLink){
                        // getInstance is called before each static lookup and its return value is
                        // not used.
                        AdConfigStore.getInstance(APADViewActivity.this);
                        boolean needPrompt = AdConfigStore.isDeeplinkPromptEnabled(adSlot);
                        AdConfigStore.getInstance(APADViewActivity.this);
                        String promptText = AdConfigStore.getDeeplinkPromptText(adSlot);
                        // The first listener launches the deeplink and the second does nothing, so
                        // the page stays open either way.
                        if (needPrompt){
                            LogUtils.i("APADViewActivity", "需要提示是否跳转deeplink");
                            if (!destroyed){
                                try {
                                    DialogHelper.showConfirmDialog(APADViewActivity.this,
                                            promptText,
                                            new DialogHelper.OnDialogActionListener() {

                                                @Override
                                                public void onLeftBtnClick() {
                                                    try {
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        LogUtils.w("APADViewActivity", e.toString());
                                                    }
                                                }
                                            },
                                            new DialogHelper.OnDialogActionListener() {
                                                @Override
                                                public void onLeftBtnClick() {

                                                }
                                            });
                                } catch (Exception e) {
                                    LogUtils.w("APADViewActivity", e.toString());
                                }
                            }
                        }else{
                            LogUtils.i("APADViewActivity", "不需要提示，直接进行deeplink跳转");
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                LogUtils.w("APADViewActivity", e.toString());
                            }
                        }
                    }
                    // True for every non-http URL, whether or not an app was launched, so the
                    // WebView never tries to load a custom scheme itself.
                    return true;
                }

                // This is reached for http(s), about:blank and empty URLs, which the WebView then
                // loads in place.
                return super.shouldOverrideUrlLoading(view, url);

            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the progress first keeps the bar from briefly showing the previous
                // page's 100.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
                // between pages.
                progressBar.setVisibility(View.INVISIBLE);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is not used; the header keeps the title passed in the intent.
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Nothing is downloaded in-process; after confirmation the URL is opened with
                // ACTION_VIEW for another app to handle.
                if (!destroyed){
                    try {
                        DialogHelper.showConfirmDialog(APADViewActivity.this,
                                "确定下载该文件",
                                new DialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.setData(Uri.parse(url));
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            LogUtils.w("APADViewActivity", e.toString());
                                        }

                                    }
                                },
                                new DialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void onLeftBtnClick() {

                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.w("APADViewActivity", e.toString());
                    }
                }
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null or whitespace-only URL closes the screen before any load, even though the
        // listeners are already attached.
        if (pageUrl == null || pageUrl.trim().equals("")) {
            finish();
            return;
        }
        webView.loadUrl(pageUrl);
        // A null title leaves the header empty.
        titleView.setText(pageTitle);
        LogUtils.i("APADViewActivity","open landingpage: " + pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and only closes the Activity when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped before destroy; the flag is set last so any later callback skips its
        // dialog.
        webView.stopLoading();
        webView.destroy();
        destroyed = true;
    }
}
