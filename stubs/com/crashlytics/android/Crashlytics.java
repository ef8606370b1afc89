package com.crashlytics.android;

/**
 * Stand-in for the crash reporter's kit, which is not served; Fabric.with takes it and does nothing.
 */
public class Crashlytics {
}
