/*
 * Shows one policy page in a WebView that fills the fragment. newInstance stores a page index in
 * the arguments, and onCreateView uses that index to pick an entry from DataManager's policy items
 * and load its link. MyWebViewClient intercepts every in-page navigation, so nothing loads inside
 * the WebView after the first page. Two exact links are handed to an external viewer, and any
 * other link is dropped.
 */
package com.solsatra.android.hpk.china.policy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

public class PolicyPageContent extends Fragment
{
    /**
     * Set in onCreateView before createWeb runs, and null until the view is created.
     */
    WebView webView; // WebView for entire fragment

    /**
     * Load the given page link into the WebView
     * @param uri page link to load
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void createWeb(String uri)
    {
        Log.e("PrivacyPolicy", "PolicyPageContent createWeb pageLink: " + uri);
        webView.loadUrl(uri);
    }

    /**
     * Create a fragment instance
     * @param position page index
     * @return return the created fragment.
     */
    public static PolicyPageContent newInstance(int position)
    {
        Log.e("PrivacyPolicy", "PolicyPageContent newInstance index=" + position);
        PolicyPageContent fragment = new PolicyPageContent();
        Bundle args = new Bundle();
        // onCreateView reads this back under the same key, so instances need to come from this
        // factory to have arguments there.
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.policy_page_content, container, false);

        webView = (WebView) v.findViewById(ViewIds.web_view);
        // Index into DataManager.getPolicyItems(), so a value outside the list makes get throw.
        int position = getArguments().getInt("index");
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Renders page text at 90 percent of the default size.
        ws.setTextZoom(90);
        DataManager.PolicyInfo item = DataManager.getInstance().getPolicyItems().get(position);
        String pageLink;
        // Links containing 3380/public are loaded over plain http. replace swaps every "https"
        // substring, so a link starting with https gets the http scheme, and any later "https" in
        // the link changes too. Other links load unchanged.
        if(item.url.contains("3380/public"))
        {
            pageLink = item.url.replace("https", "http");
        }
        else
        {
            pageLink = item.url;
        }
        createWeb(pageLink);
        return v;
    }

    public class MyWebViewClient extends WebViewClient
    {
        /**
         * Returning true for every link keeps all navigation out of this WebView. The two listed
         * guide links open through an ACTION_VIEW intent, and a tap on any other link does nothing
         * beyond the log line.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d("PrivacyPolicy", "shouldOverrideUrlLoading url=" + url);
            if (url.equals("https://developer.hihonor.com/cn/doc/guides/101153"))
            {
                Uri uri = Uri.parse("https://developer.hihonor.com/cn/doc/guides/101153");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This is the enclosing fragment's startActivity, so the fragment must still be
                // attached to its activity when the link is tapped.
                startActivity(intent);
            }
            else if (url.equals("https://developer.hihonor.com/cn/doc/guides/101178"))
            {
                Uri uri = Uri.parse("https://developer.hihonor.com/cn/doc/guides/101178");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Log.d("PrivacyPolicy", "onPageFinished url=" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Log.d("PrivacyPolicy", "onPageStarted url=" + url);
        }

        /**
         * Only logs the error, so a failed load leaves the WebView as it is, with no retry or
         * message.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            Log.d("PrivacyPolicy", "onReceivedError error=" + error.toString());
        }
    }

}
