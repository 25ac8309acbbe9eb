/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the one answer to a load. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoFill implements MaxError, MaxAd {
    private final String adUnitId;

    NoFill(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers "no fill" to the listener, on the main thread. */
    static void answer(final MaxAdListener listener, final String adUnitId) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, new NoFill(adUnitId)));
        }
    }

    @Override
    public int getCode() {
        return 204;
    }

    @Override
    public String getMessage() {
        return "No fill";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
