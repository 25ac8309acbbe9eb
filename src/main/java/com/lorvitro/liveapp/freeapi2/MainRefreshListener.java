package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener  {

    final MainActivity mainActivity;

    MainRefreshListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onRefresh() {
        // Calls the loader's refresh, then hides the empty placeholder, then loads the categories.
        mainActivity.channelLoader.refresh();
        mainActivity.findViewById(R.id.lyt_no_item).setVisibility(View.GONE);
        mainActivity.loadCategories();
    }
}
