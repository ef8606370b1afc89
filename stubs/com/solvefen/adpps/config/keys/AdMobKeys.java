package com.solvefen.adpps.config.keys;

/**
 * Stand-in for one of the ad SDK's key interfaces.
 */
public interface AdMobKeys {
    String bannerKey();
    String interstitialKey();
}
