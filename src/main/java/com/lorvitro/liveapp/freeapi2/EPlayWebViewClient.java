/*
 * Reveals the EPlay web view once a page is ready. Whichever of onPageCommitVisible or
 * onPageFinished fires first hides the progress bar and shows the view. The later call repeats the
 * same visibility settings with no further change.
 */
package com.lorvitro.liveapp.freeapi2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EPlayWebViewClient extends WebViewClient {

    final EPlay ePlay;

    EPlayWebViewClient(EPlay play) {
        ePlay = play;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Commit-visible can arrive before finished, so content appears as soon as it can be drawn
        // rather than after every resource loads.
        ePlay.progressBar.setVisibility(View.GONE);
        ePlay.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ePlay.progressBar.setVisibility(View.GONE);
        ePlay.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
