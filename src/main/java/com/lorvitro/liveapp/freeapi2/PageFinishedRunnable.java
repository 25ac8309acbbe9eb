package com.lorvitro.liveapp.freeapi2;

/**
 * Posted when a capture page has finished: its progress dialog is closed if it still shows.
 */
class PageFinishedRunnable implements Runnable {
    final StreamWebViewClient client;

    PageFinishedRunnable(StreamWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.progressDialog.isShowing()) {
            client.progressDialog.dismiss();
        }
    }
}
