package com.lorvitro.liveapp.freeapi2;

/**
 * Attached by showServerDownDialog. It retries through retryPlayback, which refetches channel data
 * except for URLGETPHP.
 */
class ServerDownRetryListener implements c.a.a.a.a.a_2 {
    final TestActivity activity;

    ServerDownRetryListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.retryPlayback();
    }
}
