package com.solvefen.adpps.util;

/**
 * Stand-in for the ad SDK's log hub: it hands each exception to the listener the app set.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();
    private OnLogListener listener;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void setListener(OnLogListener listener) {
        this.listener = listener;
    }

    public void log(Exception e) {
        if (listener != null) {
            listener.onLog(e);
        }
    }
}
