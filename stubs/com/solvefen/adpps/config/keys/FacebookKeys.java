package com.solvefen.adpps.config.keys;

/**
 * Stand-in for one of the ad SDK's key interfaces.
 */
public interface FacebookKeys {
    String fb_placement_id_banner();
    String fb_placement_id_interstitial();
    String fb_test_device();
}
