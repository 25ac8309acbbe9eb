package com.lorvitro.liveapp.freeapi2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * Loads only when the container is GONE; a visible container is left untouched, so banners are not
 * stacked. Old children are removed and the banner goes in at index 0. This constructor never
 * makes the container visible.
 */
public class BannerAdLoader {
    IronSourceBannerLayout bannerLayout;

    BannerAdLoader(FrameLayout bannerView, Activity activity) {

        if(bannerView.getVisibility() == View.GONE){
            bannerView.removeAllViews();
            bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);//Creating new layout param object.

            bannerView.addView(bannerLayout, 0, layoutParams);//Adding banner view.


            bannerLayout.setBannerListener(new BannerAdListener(this,bannerView));//Setting a backNer lisner for ad loading and error.

            IronSource.loadBanner(bannerLayout);//Loading a ad to Bander view.
        }

    }
}
