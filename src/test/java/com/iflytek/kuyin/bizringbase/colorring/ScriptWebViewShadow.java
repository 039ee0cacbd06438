/*
 * Loads a page into a WebView by reading it right away on the calling thread, then replays on the
 * main looper what a WebView would report: page started, then either an error or the page's
 * scripts, then page finished. Scripts only run inside that posted task, so a test has to let the
 * main looper run before anything appears. Each page run builds a new script scope and stores it
 * in mScope. evaluateJavascript then runs against that stored scope, so it only sees values once a
 * page's scripts have run. Interfaces are registered in a map and exposed when the page runs, not
 * when they are added.
 */
package com.iflytek.kuyin.bizringbase.colorring;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView that runs its page's scripts (Robolectric's runs none), in the Rhino JavaScript engine:
 * loadUrl reads the page (http(s), file:// or file:///android_asset/), runs its inline scripts with
 * window being the global object and the interfaces added by addJavascriptInterface (their
 * JavascriptInterface methods only), then reports the page to the WebViewClient as a WebView does.
 * evaluateJavascript runs in that page and answers the result as JSON. location.href and a synchronous
 * XMLHttpRequest (open, send; status, responseText) are there; script src files and the DOM are not.
 */
@Implements(WebView.class)
public class ScriptWebViewShadow extends ShadowWebView {
    private static final String XHR = "function XMLHttpRequest() {}\n"
            + "XMLHttpRequest.prototype.open = function (method, url) { this.url = String(url); };\n"
            + "XMLHttpRequest.prototype.send = function () { var c = new java.net.URL(new java.net.URL(location.href), this.url)"
            + ".openConnection(); this.status = c.getResponseCode();"
            + " this.responseText = String(new java.lang.String(c.getInputStream().readAllBytes(), 'UTF-8')); };";
    /**
     * Finds each script element and captures its body without being greedy, ignoring case;
     * "<SCRIPT type=x>a()</script>" gives "a()". A script element that uses src and has no body
     * gives an empty string.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>([\\s\\S]*?)</script>", Pattern.CASE_INSENSITIVE);
    @RealObject
    private WebView mView;
    /**
     * Stored by name so that runPage can expose them later. An interface added after loadUrl but
     * before the posted task runs is still exposed.
     */
    private final Map<String, Object> mInterfaces = new HashMap<>();
    /**
     * Posting through this handler makes client callbacks and evaluation answers arrive after the
     * calling method returns, as they would from a real WebView.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Null until a page has run with JavaScript enabled. Each page run replaces it, so
     * evaluateJavascript always works on the latest page.
     */
    private ScriptableObject mScope;

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        mInterfaces.put(name, object);
    }

    @Implementation
    protected void loadUrl(String url) {
        // Calls the shadow's own loadUrl first so its record of the loaded URL stays up to date.
        super.loadUrl(url);
        String page;
        try (InputStream in = url.startsWith("file:///android_asset/")
                ? mView.getContext().getAssets().open(url.substring(22)) : new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure to read the page, such as a missing asset or a refused connection,
            // leaves the page null. The posted task then reports that as an error.
            page = null;
        }
        final String html = page;
        mMain.post(() -> {
            WebViewClient client = getWebViewClient();
            client.onPageStarted(mView, url, null);
            if (html == null) {
                client.onReceivedError(mView, request(url), new WebResourceError() {
                    public int getErrorCode() {
                        return WebViewClient.ERROR_HOST_LOOKUP;
                    }

                    public CharSequence getDescription() {
                        return "page not loaded: " + url;
                    }
                });
            } else if (mView.getSettings().getJavaScriptEnabled()) {
                // Only runs when the page's settings enable JavaScript. Otherwise the page
                // finishes without running scripts and mScope keeps its earlier value.
                runPage(html, url);
            }
            // Runs after an error as well, so the client always receives a finished page.
            client.onPageFinished(mView, url);
        });
    }

    private void runPage(String html, String url) {
        Context cx = Context.enter();
        try {
            // A level of -1 makes Rhino interpret scripts instead of compiling them to Java
            // classes.
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            // Using a fresh scope for each page means nothing from the previous page carries over.
            mScope = cx.initStandardObjects();
            // Sets window to the global object itself, so window.foo and foo refer to the same
            // thing.
            ScriptableObject.putProperty(mScope, "window", mScope);
            NativeObject location = new NativeObject();
            ScriptableObject.putProperty(location, "href", url);
            ScriptableObject.putProperty(mScope, "location", location);
            // Defined before the interfaces and page scripts so that page scripts can call it.
            cx.evaluateString(mScope, XHR, "XMLHttpRequest", 1, null);
            for (Map.Entry<String, Object> e : mInterfaces.entrySet()) {
                ScriptableObject.putProperty(mScope, e.getKey(), expose(e.getValue()));
            }
            Matcher m = SCRIPT.matcher(html);
            while (m.find()) {
                // Scripts run in document order and share one scope, so later scripts can see the
                // globals of earlier ones.
                cx.evaluateString(mScope, m.group(1), url, 1, null);
            }
        } finally {
            // Pairs with Context.enter on this thread even if a script throws.
            Context.exit();
        }
    }

    /** A script object with the JavascriptInterface methods of the Java object, as a WebView shows it. */
    private Scriptable expose(final Object target) {
        NativeObject js = new NativeObject();
        // getMethods returns public methods, inherited ones included. Overloads share one
        // property, and the last one found replaces the others.
        for (final Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                ScriptableObject.putProperty(js, method.getName(), new BaseFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] params = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            // Arguments that are missing become null and extra ones are ignored.
                            // Rhino converts each value to the parameter type, so the JS number 3
                            // becomes an int for an int parameter.
                            params[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
                        }
                        try {
                            // Wraps the Java return value for the script; a void method gives
                            // null.
                            return Context.javaToJS(method.invoke(target, params), scope);
                        } catch (ReflectiveOperationException e) {
                            // Reflection failures are rethrown as script errors, so a try/catch
                            // inside the page can catch them.
                            throw Context.throwAsScriptRuntimeEx(e);
                        }
                    }
                });
            }
        }
        return js;
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        // The answer when no page has run yet.
        String value = "null";
        if (mScope != null) {
            Context cx = Context.enter();
            try {
                cx.setOptimizationLevel(-1);
                // Removes a leading "javascript:" so both forms of script work: "javascript:1+1"
                // evaluates to 2.
                Object result = cx.evaluateString(mScope, script.replaceFirst("^javascript:", ""), "evaluateJavascript", 1, null);
                // Turns null and undefined into "null". A string result is quoted, so "a" becomes
                // "\"a\"". A value that stringify does not return as a String also becomes "null".
                Object json = result == null || result instanceof Undefined ? null : NativeJSON.stringify(cx, mScope, result, null, null);
                value = json instanceof String ? (String) json : "null";
            } finally {
                Context.exit();
            }
        }
        final String answer = value;
        if (resultCallback != null) {
            mMain.post(() -> resultCallback.onReceiveValue(answer));
        }
    }

    /**
     * The request handed to onReceivedError for a page that failed to load: a main-frame GET with
     * no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
