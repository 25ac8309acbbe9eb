package com.lorvitro.liveapp.freeapi2;

/**
 * Attached by showServerDownDialog. It closes the player screen instead of retrying.
 */
class ServerDownDismissListener implements c.a.a.a.a.a_2 {
    final TestActivity activity;

    ServerDownDismissListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }
}
