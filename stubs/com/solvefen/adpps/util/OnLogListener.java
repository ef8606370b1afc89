package com.solvefen.adpps.util;

/**
 * Stand-in for the ad SDK's log listener.
 */
public interface OnLogListener {
    void onLog(Exception e);
}
