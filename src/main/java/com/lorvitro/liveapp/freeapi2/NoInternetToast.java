/*
 * Runnable that closes the StreamWebViewClient's progress dialog if it is showing. It then shows a
 * long toast saying the internet is not connected, followed by the request's URL.
 */
package com.lorvitro.liveapp.freeapi2;

import android.webkit.WebResourceRequest;
import android.widget.Toast;

class NoInternetToast implements Runnable {
    final StreamWebViewClient owner;
    final WebResourceRequest request;

    NoInternetToast(StreamWebViewClient owner, WebResourceRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if(owner.progressDialog.isShowing()){
            owner.progressDialog.dismiss();
        }
        Toast.makeText(owner.detailsCat.getApplicationContext(),"internet not connected!" + this.request.getUrl(),Toast.LENGTH_LONG).show();
    }
}
