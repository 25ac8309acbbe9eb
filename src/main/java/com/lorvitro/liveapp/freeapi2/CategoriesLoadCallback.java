package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import com.lorvitro.liveapp.freeapi2.model.CategoryItem;
import com.lorvitro.liveapp.freeapi2.network.ChannelListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the home JSON's settings in the default prefs and lists its categories. An answer that
 * is not the home JSON leaves the list as it was.
 */
class CategoriesLoadCallback implements ChannelListener {
    final MainActivity activity;

    CategoriesLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelsLoaded(String data) {
        try {
            JSONObject json = new JSONObject(data);
            activity.prefs.edit()
                    .putString("adsNetwork", json.getString("adsNetwork"))
                    .putInt("interstital_ad_click", json.getInt("interstital_ad_click"))
                    .putInt("vp", json.getInt("vp"))
                    .putString("base", json.getString("base"))
                    .putString("target", json.getString("target"))
                    .apply();
            JSONArray array = json.getJSONArray("categories");
            activity.categories.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                activity.categories.add(new CategoryItem(object.getString("cid"), object.getString("name"), object.getString("url")));
            }
            activity.adapter.notifyDataSetChanged();
        } catch (Exception ignored) {}
        endRefresh();
    }

    @Override
    public void onChannelsError(String status) {
        endRefresh();
    }

    /** Ends the refresh; the empty placeholder shows while there is nothing to list. */
    private void endRefresh() {
        activity.swipeRefresh.setRefreshing(false);
        activity.findViewById(R.id.lyt_no_item).setVisibility(activity.categories.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
