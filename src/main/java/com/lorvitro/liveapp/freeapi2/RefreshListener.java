/*
 * On swipe-to-refresh, clears the category list, hides the empty-state view and has the activity
 * load categories again; the reset runs first, so the reload starts from an empty list.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MainActivity activity;

    RefreshListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.resetList();
        activity.findViewById(R.id.lyt_no_item).setVisibility(View.GONE);

        activity.loadCategories();
    }
}
