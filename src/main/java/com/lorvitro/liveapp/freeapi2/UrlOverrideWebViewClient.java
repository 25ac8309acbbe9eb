/*
 * Intercepts every link followed inside a web view and loads it in the main screen's web view
 * instead. Four listed addresses or patterns are excluded and are dropped.
 */
package com.lorvitro.liveapp.freeapi2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
    final MainChromeClient host;

    UrlOverrideWebViewClient(MainChromeClient chromeClient) {
        host = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.equals("https://www.scorebat.com/")
                && !url.contains("utm_campaign=match")
                && !url.equals("https://www.scorebat.com/video-widget/")
                && !url.equals("https://www.scorebat.com/free-livescore-widget/")
        ) {
            host.mainActivity.webView.loadUrl(url);
        }
        // Returning true for every URL means the intercepted view never navigates itself, so an
        // excluded URL loads nowhere.
        return true;
    }
}
