/*
 * Handles a tap on a category: it first starts the matching screen, then, depending on the ad
 * network stored in preferences, may show one interstitial, using the shared AdCounter as a
 * countdown. Each successful show returns at once, so at most one ad appears per tap. After a
 * show, the countdown is reset to the "interstital_ad_click" preference (default 1).
 */
package com.lorvitro.liveapp.freeapi2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvitro.liveapp.freeapi2.adapter.CategoryAdapter;
import com.lorvitro.liveapp.freeapi2.model.CategoryItem;
import com.ironsource.mediationsdk.IronSource;

class CategoryClickListener implements CategoryAdapter.OnCategoryClickListener {

    final MainActivity activity;

    CategoryClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategoryClick(final View view, final CategoryItem category, int position) {

        // A URL starting with none of http, www or market is treated as an internal category and
        // opens DetailsCat with its id and name; an empty URL also takes this path.
        if (!category.getUrl().startsWith("http") && !category.getUrl().startsWith("www") && !category.getUrl().startsWith("market")) {
            Intent intent = new Intent(activity.getApplicationContext(), DetailsCat.class);
            intent.putExtra("cid", category.getCid());
            intent.putExtra("cat_name", category.getName());

            activity.startActivity(intent);
        } else {
            // market links go to the system viewer; http and www links are played in SPlay with an
            // empty agent extra.
            if (category.getUrl().startsWith("market")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(category.getUrl()));
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.getApplicationContext(), SPlay.class);
                intent.putExtra("agent", "");
                intent.putExtra("url", category.getUrl());
                activity.startActivity(intent);
            }
        }
        // Exceptions thrown in this block are caught and ignored, so ad problems do not undo the
        // navigation already started above.
        try {

            // For ironSource or AppLovin, a ready ad with count at most 1 is shown and the method
            // returns; a not-ready ad is only requested. In every other case control falls through
            // to the Appnext block, the only place the countdown is lowered.
            if (activity.prefs.getString("adsNetwork", "").equals("ironSource")) {
                if (IronSource.isInterstitialReady()) {
                    if (AdCounter.getInstance().getClickCount() <= 1) {
                        IronSource.showInterstitial();
                        AdCounter.getInstance().setClickCount(activity.prefs.getInt("interstital_ad_click", 1));
                        return;
                    }
                } else if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                }
            }

            if (activity.prefs.getString("adsNetwork", "").equals("AppLovin")) {
                if (activity.appLovinInterstitial.isReady()) {
                    if (AdCounter.getInstance().getClickCount() <= 1) {
                        activity.appLovinInterstitial.showAd();
                        AdCounter.getInstance().setClickCount(activity.prefs.getInt("interstital_ad_click", 1));
                        return;
                    }
                } else if (!activity.appLovinInterstitial.isReady()) {
                    activity.appLovinInterstitial.loadAd();
                }
            }

            // Example with the preference at 3: a show sets the count to 3, the next two taps that
            // reach this point lower it to 2 and then 1, and the third tap can show again.
            if (activity.appnextInterstitial.isAdLoaded()) {
                if (AdCounter.getInstance().getClickCount() <= 1) {
                    activity.appnextInterstitial.showAd();
                    AdCounter.getInstance().setClickCount(activity.prefs.getInt("interstital_ad_click", 1));

                    return;
                } else {
                    AdCounter.getInstance().setClickCount(AdCounter.getInstance().getClickCount() - 1);
                }
            } else {
                // With nothing loaded in Appnext, a load is requested and the fallback
                // interstitial gets the chance to show instead, under the same count rule.
                if (activity.appnextInterstitial != null && !activity.appnextInterstitial.isAdLoaded())
                    activity.appnextInterstitial.loadAd();

                if (activity.fallbackInterstitial.isReady() && AdCounter.getInstance().getClickCount() <= 1) {
                    activity.fallbackInterstitial.showAd();
                    AdCounter.getInstance().setClickCount(activity.prefs.getInt("interstital_ad_click", 1));
                    return;
                }
                AdCounter.getInstance().setClickCount(AdCounter.getInstance().getClickCount() - 1);
            }
        } catch (Exception err) {
        }


    }
}
