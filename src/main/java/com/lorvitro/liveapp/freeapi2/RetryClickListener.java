/*
 * Retry button for the failed-load view of DetailsCat. It hides that layout and requests the
 * channels again.
 */
package com.lorvitro.liveapp.freeapi2;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DetailsCat detailsCat;

    RetryClickListener(DetailsCat cat) {
        detailsCat = cat;
    }

    @Override
    public void onClick(View v) {
        detailsCat.findViewById(R.id.failed_layout).setVisibility(View.GONE);
        detailsCat.reloadChannels();
    }
}
