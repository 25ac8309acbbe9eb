package com.lorvitro.liveapp.freeapi2.network;

import android.content.Context;
import android.os.AsyncTask;

/**
 * GETs an address with the User-Agent and Referer it is given (when not empty). The trimmed body
 * is the answer; an empty body or an error is a failure.
 */
public class ChannelUrlTask extends AsyncTask<Void, Void, String> {
    private final String address;
    private final String userAgent;
    private final String referer;
    private final DataCallback callback;
    private String error = "";

    public ChannelUrlTask(Context context, String address, String userAgent, String referer, DataCallback callback) {
        this.address = address;
        this.userAgent = userAgent;
        this.referer = referer;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return ChannelLoader.get(address, userAgent, referer).trim();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null || result.isEmpty()) {
            callback.onFailure(result == null ? error : "empty answer");
        } else {
            callback.onSuccess(result);
        }
    }
}
