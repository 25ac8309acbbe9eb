/*
 * Gives links on SPlay's page that open a new window the same transport handling as the score
 * page. PlayWebViewClient, not the main client, decides where each link goes.
 */
package com.lorvitro.liveapp.freeapi2;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hands a new-window link of SPlay's page to PlayWebViewClient. */
class PlayChromeClient extends WebChromeClient {
    final SPlay sPlay;

    PlayChromeClient(SPlay play) {
        sPlay = play;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return MainChromeClient.openWindow(view, resultMsg, new PlayWebViewClient(this));
    }
}
