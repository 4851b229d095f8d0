/*
 * Shows a remote policy page in a WebView laid over the app and turns the page's navigations into
 * app actions. show stores its arguments in static fields, measures the display, then on the UI
 * thread builds the WebView if none exists, inserts it at index 0 of the container and loads a URL
 * built from the portal base URL. When the page finishes, PolicyWebViewClient moves the view to
 * the top, or closes the page if loading failed; custom URL prefixes launch apps, open links,
 * accept, exit or close. closePage removes the views, clears the flags, tells native code the URL
 * and destroys the WebView, so the next show builds a new one.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.Device;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;

public class Policy {
    /**
     * Activity and container are static but set by each constructor, so every Policy instance
     * works with the most recently passed activity and layout.
     */
    private static Activity activity = null;
    private static ViewGroup container = null;
    public static boolean policyActive = false;
    public static boolean pageShown = false;
    public static View overlayView = null;
    public static WebView webView = null;
    /**
     * Screen sizes keep these defaults until show reads the real display.
     */
    static int screenWidth = 800;
    static int screenHeight = 480;
    static int webViewWidth = 0;
    static int webViewHeight = 0;
    /**
     * Set by show when the width is 600 or less; resumeWebView then reloads once instead of
     * showing, so the page appears only after the second finished load.
     */
    private static boolean smallScreen = false;
    private static String baseUrl = "";
    public static String policyUrl = "";
    public static int language = 0;
    public static String titlePolicy = "";
    public static String popupType = "";
    public static String urlLink = "";
    private static String[] loadingTexts = {"Loading...", "正在加载"};
    private ProgressDialog progressDialog = null;

    public Policy(Activity parentActivity, RelativeLayout layout) {
        activity = parentActivity;
        container = layout;
        SUtils.setActivity(parentActivity);
    }

    private class PolicyWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and checked when the page finishes, so a failed load closes the
         * popup instead of showing it.
         */
        boolean hasError = false;

        public PolicyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            this.hasError = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (this.hasError) {
                // closePage destroys this WebView, so the flag is not reset on this path.
                Policy.this.closePage(url);
                return;
            }
            WebView current = Policy.webView;
            // A page that finishes after closePage has cleared policyActive is not shown again.
            if (current != null && Policy.policyActive) {
                Policy.this.resumeWebView();
            }
            this.hasError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from loading the URL, so once the popup is inactive
            // every navigation is dropped.
            if (!Policy.policyActive) {
                return true;
            }
            // The policy page drives the popup through these custom URL prefixes
            if (url.startsWith("play:")) {
                // For example "play:com.example.game" launches com.example.game and then closes
                // the popup.
                Policy.this.launchApp(url.replace("play:", ""));
                Policy.this.closePage(url);
                return true;
            } else if (url.startsWith("link:")) {
                openLink(url.replace("link:", ""));
                Policy.this.closePage(url);
                return true;
            } else {
                // "browser:" closes the page and hands the URL on with the close.
                if (url.startsWith("browser:")) {
                    Policy.this.closePage(url);
                    return true;
                }
                if (url.startsWith("exit:")) {
                    Policy.this.closePage(url);
                    return true;
                }
                // Accepting does not return here, so the URL goes on through the checks below: for
                // a rightsForm popup it is dropped, otherwise it usually ends in webView.loadUrl.
                if (url.startsWith("accept")) {
                    AndroidUtilsPlugin.nativeAcceptPrivacyPolicy();
                }
                // deny: also has no return of its own and falls through like accept.
                if (url.startsWith("deny:")) {
                    AndroidUtils.ExitApplication(false);
                }
                if (url.startsWith("goto:")) {
                    Policy.this.closePage(url);
                    return true;
                } else if (Policy.popupType.contains("rightsForm")) {
                    Log.d("Policy", "skip all redirect https://www.publisher.example");
                    return true;
                } else {
                    // Splash-screen click URLs load inside the WebView, while redirect URLs
                    // without ctg=PLAY open outside the app and close the popup.
                    if (url.startsWith("http://ingameads.publisher.example/redir/ads/splashscreen_click.php")) {
                        webView.loadUrl(url);
                        return true;
                    } else if (url.startsWith("http://ingameads.publisher.example/redir/?from") && url.indexOf("ctg=PLAY") == -1) {
                        openLink(url);
                        Policy.this.closePage(url);
                        return true;
                    } else if (url.startsWith("vnd.youtube:")) {
                        return true;
                    } else {
                        // Every other URL is loaded in place by hand; returning true keeps the
                        // WebView from loading it a second time.
                        webView.loadUrl(url);
                        return true;
                    }
                }
            }
        }

        public void openLink(String url) {
            // Null or empty URLs are ignored, and a failure to start a viewer is caught and
            // printed.
            if (url != null && url.length() > 0) {
                try {
                    Policy.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }
    }

    public void show(int languageIndex, String type, String title, String link, boolean accepted) {
        // The flags are reset on every call, before the early return when no activity has been
        // set.
        policyActive = true;
        pageShown = false;
        smallScreen = false;
        if (activity == null) {
            return;
        }
        language = languageIndex;
        titlePolicy = title;
        popupType = type;
        urlLink = link;
        baseUrl = AndroidUtilsPlugin.nativeGetPortalUrl();
        Display defaultDisplay = ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        int width = defaultDisplay.getWidth();
        screenWidth = width;
        // A display 600 pixels wide or less counts as small; see resumeWebView.
        if (width <= 600) {
            smallScreen = true;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView and its size are built only when none exists; since closePage
                // releases it, each show after a close builds it again from the current screen
                // size.
                if (Policy.webView == null) {
                    Policy.webView = new WebView(Policy.activity.getApplicationContext());
                    Policy.webView.setInitialScale(100);
                    Policy.webView.getSettings().setJavaScriptEnabled(true);
                    // The page is fetched fresh each time.
                    Policy.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    Policy.webView.getSettings().setSupportZoom(false);
                    Policy.webView.getSettings().setDefaultTextEncodingName("utf-8");
                    Policy.webView.getSettings().setLightTouchEnabled(true);
                    Policy.webView.getSettings().setLoadsImagesAutomatically(true);
                    if (Policy.popupType.contains("rightsForm")) {
                        Policy.webView.getSettings().setTextZoom(150);
                    }
                    Policy.webView.setWebViewClient(new PolicyWebViewClient());
                    Policy.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    Policy.webView.setHorizontalScrollBarEnabled(false);
                    Policy.webView.setVerticalScrollBarEnabled(false);
                    Policy.webView.setBackgroundColor(Color.TRANSPARENT);
                    if (Device.getPhoneModel().contains("MI+") || Device.getPhoneModel().contains("MI-ONE+Plus")) {
                        Policy.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    // The view takes 92.5% by 95.5% of the screen; for example 1280x720 gives
                    // 1184x687 after truncation.
                    Policy.webViewWidth = (int) (Policy.screenWidth * 0.925d);
                    Policy.webViewHeight = (int) (Policy.screenHeight * 0.955d);
                }
                try {
                    // Index 0 puts the view beneath the container's other children until
                    // resumeWebView adds it again at the end.
                    Policy.this.addWebView(0);
                    Policy.webView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the view is attached and reads the language and popup type stored by
                // show.
                Policy.this.loadPolicyUrl(Policy.language, Policy.popupType, accepted);
                Policy.policyActive = true;
            }
        });
    }

    public void launchApp(String packageName) {
        try {
            // When the package has no launch intent the result is null, addCategory throws, and
            // the catch swallows it, so nothing launches.
            Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a small screen the first finished load only reloads the page and clears the
                // flag; the next finished load takes the branch below.
                if (Policy.smallScreen) {
                    Policy.webView.reload();
                    Policy.smallScreen = false;
                    return;
                }
                // Removing the view and adding it with -1 moves it to the end of the children,
                // which draws it above the others.
                Policy.container.removeView(Policy.webView);
                Policy.this.addWebView(-1);
                Policy.webView.setVisibility(View.VISIBLE);
                Policy.webView.setFocusable(true);
                Policy.webView.requestFocus();
                Policy.pageShown = true;
                View view = Policy.overlayView;
                // The overlay view, if one has been assigned, is shown along with the page.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void closePage(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Policy.webView != null) {
                    // Each step runs on the UI thread, so the views are removed before the WebView
                    // is destroyed in releaseWebView.
                    Policy.container.removeView(Policy.webView);
                    Policy.webView.setVisibility(View.GONE);
                }
                Policy.policyActive = false;
                Policy.pageShown = false;
                if (Policy.overlayView != null) {
                    Policy.container.removeView(Policy.overlayView);
                }
                // Native code receives the full URL that closed the page, prefix included.
                AndroidUtilsPlugin.NativeClosePortalPage(url);
                Policy.this.releaseWebView();
            }
        });
    }

    public void releaseWebView() {
        // Destroying the WebView and nulling the field makes the next show build a new one.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    /**
     * Dismisses and clears any progress dialog on the UI thread, ignoring any exception from the
     * dismissal.
     */
    private void dismissProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Policy.this.progressDialog != null) {
                        Policy.this.progressDialog.dismiss();
                    }
                    Policy.this.progressDialog = null;
                    System.gc();
                } catch (Exception e) {
                }
            }
        });
    }

    private void addWebView(int index) {
        RelativeLayout.LayoutParams layoutParams;
        // The LT22i model uses the full screen width and a height 50 pixels under the computed
        // view height.
        if (Device.getPhoneModel().contains("LT22i")) {
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, webViewHeight - 50);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(webViewWidth, webViewHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            // -1 means append to the end of the container; any other value is an insert position.
            if (index != -1) {
                container.addView(webView, index, layoutParams);
            } else {
                container.addView(webView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPolicyUrl(int languageIndex, String type, boolean accepted) {
        // With no portal URL nothing is loaded.
        if (baseUrl.equals("")) {
            return;
        }
        String langCode = "ch";
        // Language 0 selects "en"; every other index selects "ch".
        if (languageIndex == 0) {
            langCode = "en";
        }
        // The fields go into the URL fragment as they are; for example a view height of 687 gives
        // webHeight=643, since 44 is subtracted.
        policyUrl = baseUrl + "/3380/public/policy/index.html#webHeight=" + String.valueOf(webViewHeight - 44) + "&lang=" + langCode + "&titlePolicy=" + titlePolicy + "&typePopup=" + type + "&acceptedPP=" + Boolean.toString(accepted) + "&urlLink=" + urlLink + "&sdkVersion=" + Integer.toString(AndroidUtils.isCheckVersionSDK());
        Log.d("Policy", "K_LINK_POLICY=" + policyUrl);
        webView.loadUrl(policyUrl);
    }
}
