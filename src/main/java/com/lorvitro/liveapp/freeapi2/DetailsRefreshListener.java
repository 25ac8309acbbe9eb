/*
 * Handles pull-to-refresh on DetailsCat. It calls refresh on the screen's channelLoader, hides the
 * empty-list placeholder and requests the channels again.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class DetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener  {
    final DetailsCat detailsCat;

    DetailsRefreshListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onRefresh() {
        detailsCat.channelLoader.refresh();
        // The placeholder is hidden before reloading, so it does not cover a list that may come
        // back non-empty.
        detailsCat.findViewById(R.id.lyt_no_item).setVisibility(View.GONE);
        detailsCat.reloadChannels();
    }
}
