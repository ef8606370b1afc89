package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash reporter's starter, which is not served: it starts nothing and sends no
 * report.
 */
public class Fabric {

    /**
     * Starts no kit in this stub, unlike Fabric, whose with initializes the given kits.
     */
    public static void with(Context context, Object... kits) {
    }
}
