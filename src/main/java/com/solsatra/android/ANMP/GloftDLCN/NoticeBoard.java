/*
 * Shows an in-game notice page in a WebView placed inside a host RelativeLayout. The constructor
 * keeps the activity and layout in static fields. show records the player level and notice count,
 * measures the display, creates the WebView once on the UI thread, attaches it and loads a URL
 * built from pageUrlTemplate. The WebViewClient reveals the view when a page finishes loading and
 * turns special URL prefixes into actions that close the portal, which detaches and destroys the
 * WebView and reports the closing URL to native code. isActive and isShown track whether a session
 * is running and whether the view has been revealed.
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

public class NoticeBoard
{
  /**
   * Set in show when the display is at most 600 pixels wide; reveal then reloads once instead of
   * re-attaching, and clears it.
   */
  private static boolean narrowScreen;
  private static ViewGroup container;
  private static Activity activity;
  /**
   * Defaults until show reads the real display size.
   */
  static int screenWidth = 800;
  static int screenHeight = 480;
  /**
   * Size of the WebView, computed only when the WebView is created, as 92.5% of the screen width
   * and 95.5% of its height.
   */
  static int contentWidth = 0;
  static int contentHeight = 0;
  /**
   * show sets 0 when needReload_ is 1 and 1 for any other value.
   */
  public static int displayMode = 0;
  public static boolean isActive = false;
  public static boolean isShown = false;
  private static String portalUrl = "";
  /**
   * Each uppercase token is replaced in loadNoticeUrl.
   */
  public static String pageUrlTemplate = "GAME_PORTAL/3380/public/notice/WEB_PAGE#webChannel=WEB_CHANNEL&webHeight=WEB_HEIGHT&playerLevel=PLAYER_LEVEL&clientID=CLIENTID&sdkVersion=SDK_VERSION";
  private ProgressDialog progressDialog = null;
  public static View overlayView;
  public static WebView webView;
  private static String[] loadingMessages = { "Loading...", "正在加载" };
  
  static int playerLevel = 0;
  static int noticeCount = 0;

  public NoticeBoard(Activity parentActivity, RelativeLayout layout)
  {
    activity = parentActivity;
    container = layout;
    
    SUtils.setActivity(parentActivity);
  }

  private void attachWebView(int index)
  {
    RelativeLayout.LayoutParams lp;
    // Models whose name contains "LT22i" get the full screen width and 50 pixels less than the
    // content height; the rest get the computed content size.
    if(Device.getPhoneModel().contains("LT22i")){
    	lp = new RelativeLayout.LayoutParams(screenWidth, contentHeight-50);
    }else{
    	lp = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
    }
    
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    try
    {
      // Index 0 puts the view first, drawn beneath later children, while -1 appends it on top.
      if (index != -1)
        container.addView(webView, index, lp);
      else
        container.addView(webView, lp);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void dismissProgress() {
    // The dialog is dismissed on the UI thread, and any exception there is ignored.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
          progressDialog = null;
          System.gc();
        }
        catch (Exception ex) {
        }
      }
    });
  }

  private void loadNoticeUrl() {
    // Without a portal URL from native code nothing is loaded.
    if (portalUrl.equals("")) {
      return;
    }
    String pageName = "";
    String pageUrl = pageUrlTemplate.replace("GAME_PORTAL", portalUrl);
    // A positive notice count loads the full page, and zero or less loads the empty-notice page.
    if (noticeCount > 0)
    {
      //Full page
      pageName = "index.html";
    }
    else{
      //empty notice
      pageName = "NoNotice.html";
    }
    pageUrl = pageUrl.replace("WEB_PAGE", pageName);
    pageUrl = pageUrl.replace("WEB_CHANNEL", AndroidUtilsPlugin.GetChannelName());
    // The page gets 44 pixels less than the content height; e.g. a 480-pixel screen gives
    // contentHeight 458 and WEB_HEIGHT 414.
    pageUrl = pageUrl.replace("WEB_HEIGHT", String.valueOf(contentHeight - 44));
    pageUrl = pageUrl.replace("PLAYER_LEVEL", String.valueOf(playerLevel));
    pageUrl = pageUrl.replace("CLIENTID", "YOUR_CLIENT_ID");
    pageUrl = pageUrl.replace("SDK_VERSION", Integer.toString(AndroidUtils.isCheckVersionSDK()));

    webView.loadUrl(pageUrl);
  }

  public void launchPackage(String packageName)
  {
    try {
      // getLaunchIntentForPackage returns null for a package that is not installed, so the
      // resulting exception is caught and printed.
      Intent localIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
      localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      activity.startActivity(localIntent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void reveal() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // On a narrow screen the first reveal only reloads the page; the reload finishes again and
        // the next reveal takes the branch below.
        if (narrowScreen) {
          webView.reload();
          narrowScreen = false;
        } else {
          // Removing and re-adding with index -1 moves the view above the other children.
          container.removeView(webView);
          attachWebView(-1);
          webView.setVisibility(View.VISIBLE);
          webView.setFocusable(true);

          webView.requestFocus();

          isShown = true;

          if (overlayView != null)
            overlayView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public void closePortal(final String close_url) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Detaches the view and overlay, clears both flags, passes the URL that caused the close
        // to native code, then destroys the WebView so the next show builds a new one.
        if (webView != null) {
          container.removeView(webView);
          webView.setVisibility(View.GONE);
        }

        isActive = false;

        isShown = false;
        if (overlayView != null) {
          container.removeView(overlayView);
        }
        AndroidUtilsPlugin.NativeClosePortalPage(close_url);
        releaseWebView();
      }
    });
  }

  /**
   * Not posted to the UI thread itself; closePortal calls it from inside its UI runnable.
   */
  public void releaseWebView() {
      if (webView != null) {
        webView.destroy();
      }
      webView = null;
  }
  
  public void show(int needReload_, int playerLevel_, int noticeCount_)
  {
    // isActive is set before the activity check, so it stays true even when show returns early.
    isActive = true;
    isShown = false;
    narrowScreen = false;

    if (activity == null) {
      return;
    }

    if (needReload_ == 1){
        displayMode = 0;
    }else{
        displayMode = 1;
    }

	playerLevel = playerLevel_;
    noticeCount = noticeCount_;
    
    portalUrl = AndroidUtilsPlugin.nativeGetPortalUrl();

    Display display = ((WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    screenHeight = display.getHeight();
    screenWidth = display.getWidth();

    if (screenWidth <= 600) {
      narrowScreen = true;
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The WebView and content size are built once and reused by later show calls until
        // closePortal destroys the view.
        if (webView == null) {
          webView = new WebView(activity.getApplicationContext());

          webView.setInitialScale(100);

          webView.getSettings().setJavaScriptEnabled(true);
          // No cache, so each show fetches the current notice page.
          webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
          webView.getSettings().setSupportZoom(false);
          webView.getSettings().setDefaultTextEncodingName("utf-8");
          webView.getSettings().setLightTouchEnabled(true);
          webView.getSettings().setLoadsImagesAutomatically(true);

          webView.setWebViewClient(new NoticeWebViewClient());
          webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
          webView.setHorizontalScrollBarEnabled(false);
          webView.setVerticalScrollBarEnabled(false);

          webView.setBackgroundColor(Color.TRANSPARENT);

          // Models whose name contains "MI+" or "MI-ONE+Plus" render the view in software.
          if((Device.getPhoneModel().contains("MI+")) 
        		  || (Device.getPhoneModel().contains("MI-ONE+Plus"))){
        	  webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
          }
          
          contentWidth = (int) (screenWidth * 0.925);
          contentHeight = (int) (screenHeight * 0.955);
        }

        try {
          // Inserted at index 0 while loading; reveal moves it to the top once the page has
          // finished.
          attachWebView(0);
          webView.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        loadNoticeUrl();
        isActive = true;
      }
    });
  }

  private class NoticeWebViewClient extends WebViewClient
  {
    /**
     * A load error makes the next onPageFinished close the portal instead of revealing it.
     */
    boolean hasError = false;

    private NoticeWebViewClient()
    {
    }

    public void openLink(String url)
    {
      if ((url != null) && (url.length() > 0)) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          activity.startActivity(intent);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // Pages with certificate errors are not loaded.
      handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Once the portal is inactive, every navigation is swallowed.
      if (!isActive) {
        return true;
      }

      // play: launches the package named after the prefix, link: opens the rest externally, and
      // browser:, exit: and goto: only close; each passes the full URL to closePortal, so native
      // code sees the prefix.
      if (url.startsWith("play:")) {
        launchPackage(url.replace("play:", ""));
        closePortal(url);
        return true;
      }
      if (url.startsWith("link:")) {
        openLink(url.replace("link:", ""));
        closePortal(url);
        return true;
      }

      if (url.startsWith("browser:")) {
        closePortal(url);
        return true;
      }
      if (url.startsWith("exit:")) {
        closePortal(url);
        return true;
      }
      if (url.startsWith("goto:")) {
        closePortal(url);
        return true;
      }

      // The ad click URL loads in place, while other redirect URLs without "ctg=PLAY" open
      // externally and close the portal.
      if (url.startsWith("http://ingameads.studio.example/redir/ads/splashscreen_click.php")) {
        view.loadUrl(url);
        return true;
      }
      if ((url.startsWith("http://ingameads.studio.example/redir/?from")) && (url.indexOf("ctg=PLAY") == -1)) {
        openLink(url);
        closePortal(url);
        return true;
      }

      // Everything else loads in this view except vnd.youtube: links, which are dropped; true is
      // returned so the WebView never navigates on its own.
      if (!url.startsWith("vnd.youtube:")) {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      if (hasError) {
        closePortal(url);
        return;
      }

      // Revealed only while a session is active and the view still exists.
      if ((webView != null) && (isActive)) {
        reveal();
      }
      hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      hasError = true;
    }
  }
}
