/*
 * Sniffs a stream address from a web page loaded for the selected channel. Each resource URL
 * containing ".m3u8" or ".mpd" is a candidate. The chosen one is stored as the channel's stream
 * URL, the progress dialog is dismissed, DetailsCat plays it, and the web view is stopped and
 * destroyed. DetailsCat.streamCount counts candidates across calls and is only incremented here. A
 * page finish, or an error on the channel URL, posts a runnable 3 seconds later.
 */
package com.lorvitro.liveapp.freeapi2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StreamWebViewClient extends WebViewClient {
    final DetailsCat detailsCat;
    final ProgressDialog progressDialog;

    StreamWebViewClient(DetailsCat cat, ProgressDialog dialog) {
        detailsCat = cat;
        progressDialog = dialog;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Picks up the stream manifest request (the first one, or the configured n-th one) and plays it
        if (url.contains(".m3u8") || url.contains(".mpd")) {
            // ExPlayer is parsed as an int; an empty or non-numeric value counts as 1. A value of 1
            // or less takes the first manifest seen; a larger value n waits for the n-th one.
            int index = 1;
            try {
                index = Integer.parseInt(detailsCat.selectedChannel.getExPlayer());
            } catch (NumberFormatException ignored) {}
            if (index <= 1) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // setStreamUrl runs before playChannel, so the channel already holds the sniffed
                // address when playback is requested.
                detailsCat.selectedChannel.setStreamUrl(url);
                detailsCat.playChannel();
                // Loading stops and the view is destroyed, so no further resource callbacks can
                // pick another manifest.
                detailsCat.webView.stopLoading();
                if (detailsCat.webView != null) {
                    try {
                        detailsCat.webView.clearHistory();
                        detailsCat.webView.clearCache(true);
                        detailsCat.webView.clearView();
                        detailsCat.webView.destroy();
                    } catch (Exception ignored) {}
                }
            } else {
                // With ExPlayer "3", the first two manifests only raise streamCount to 1 and 2,
                // and the third makes it 3 and is played. Any later match pushes the count past 3
                // and is ignored.
                detailsCat.streamCount++;

                if (detailsCat.streamCount == index) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    detailsCat.selectedChannel.setStreamUrl(url);
                    detailsCat.playChannel();

                    detailsCat.webView.stopLoading();
                    if (detailsCat.webView != null) {
                        try {
                            detailsCat.webView.clearHistory();
                            detailsCat.webView.clearCache(true);
                            detailsCat.webView.clearView();
                            detailsCat.webView.destroy();
                        } catch (Exception ignored) {}
                    }
                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every page finish schedules a PageFinishedRunnable 3000 ms later, whether or not a
        // stream was already found.
        new Handler().postDelayed(new PageFinishedRunnable(this), 3000);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * The onReceivedError overload with a WebResourceRequest exists only from API 23, so the lint
     * check is suppressed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
        // Only an error whose request URL exactly equals the channel URL schedules
        // NoInternetToast; errors on sub-resources are ignored.
        if (detailsCat.selectedChannel.getUrl().equals(req.getUrl().toString())) {
            new Handler().postDelayed(new NoInternetToast(this, req), 3000);
        }
    }
}
