/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): a shown ad. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
