package com.solvefen.adpps;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's screen base: the banner slot stays empty, as no ad is shown.
 */
public class ActivityADpps extends Activity {

    public void setBanner(int slotId) {
    }
}
