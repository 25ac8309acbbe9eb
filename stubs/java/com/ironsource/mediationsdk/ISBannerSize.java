/* Stand-in for the ironSource mediation SDK (an ad service, not rebuilt here): a banner's size. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
