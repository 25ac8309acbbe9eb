/*
 * Keeps link handling inside the player: every link is consumed by returning true, so blocked ones
 * go nowhere and allowed ones are loaded again into the SPlay web view, reached through the chrome
 * client.
 */
package com.lorvitro.liveapp.freeapi2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlayWebViewClient extends WebViewClient {

    final PlayChromeClient host;

    PlayWebViewClient(final PlayChromeClient host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Widget home pages and match links are not followed
        if (!url.equals("https://www.scorebat.com/") && !url.contains("utm_campaign=match") && !url.equals("https://www.scorebat.com/video-widget/") && !url.equals("https://www.scorebat.com/free-livescore-widget/")) {
            host.sPlay.webView.loadUrl(url);
        }
        return true;
    }
}
