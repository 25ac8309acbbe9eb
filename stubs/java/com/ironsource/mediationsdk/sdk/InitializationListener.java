/* Stand-in for the ironSource mediation SDK (an ad service, not rebuilt here). */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
