package com.solvefen.adpps.config.keys;

/**
 * Stand-in for one of the ad SDK's key interfaces.
 */
public interface ApplicationKeys {
    String applicationKey();
    String clientKey();
    String classQuery();
}
