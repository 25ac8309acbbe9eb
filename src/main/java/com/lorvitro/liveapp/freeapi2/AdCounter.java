/*
 * Process-wide singleton holding the countdown of category clicks left before the next
 * interstitial may show; CategoryClickListener reads, decrements and resets it.
 */
package com.lorvitro.liveapp.freeapi2;

public class AdCounter {

    private static AdCounter instance;
    /**
     * Starts at 1, so the first eligible click after launch can show an ad.
     */
    private int clickCount = 1;
    private String defaultText = "";

    public static synchronized AdCounter getInstance() {
        if (instance == null) {
            instance = new AdCounter();
        }
        return instance;
    }

    String label = "";

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

}
