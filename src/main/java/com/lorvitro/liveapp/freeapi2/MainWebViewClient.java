/*
 * Shows the main screen's web view once a page is ready. When the page first becomes visible, it
 * also stops the pull-to-refresh spinner.
 */
package com.lorvitro.liveapp.freeapi2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
    final MainActivity mainActivity;

    MainWebViewClient(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mainActivity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        mainActivity.webView.setVisibility(View.VISIBLE);
        // The spinner is stopped here rather than in onPageFinished, so it disappears as soon as
        // content can be drawn.
        mainActivity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Overridden without calling super, so resource loads trigger nothing.
     */
    @Override
    public void onLoadResource(WebView view, String url) {}
}
