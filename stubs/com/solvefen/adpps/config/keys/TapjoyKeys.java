package com.solvefen.adpps.config.keys;

/**
 * Stand-in for one of the ad SDK's key interfaces.
 */
public interface TapjoyKeys {
    String tapjoy_sdk_key();
}
