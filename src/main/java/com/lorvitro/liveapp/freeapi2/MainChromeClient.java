package com.lorvitro.liveapp.freeapi2;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands a new-window link of the score page to a fresh WebView whose UrlOverrideWebViewClient
 * decides whether the main WebView follows it.
 */
class MainChromeClient extends WebChromeClient {
    final MainActivity mainActivity;

    MainChromeClient(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return openWindow(view, resultMsg, new UrlOverrideWebViewClient(this));
    }

    /** Gives the new window a WebView driven by client; the link's address reaches the client. */
    static boolean openWindow(WebView view, Message resultMsg, WebViewClient client) {
        WebView window = new WebView(view.getContext());
        window.setWebViewClient(client);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }
}
