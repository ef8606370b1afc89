package com.solvefen.adpps.config.keys;

/**
 * Stand-in for one of the ad SDK's key interfaces.
 */
public interface AppDeveloperKeys {
    String appID();
    String developerID();
}
