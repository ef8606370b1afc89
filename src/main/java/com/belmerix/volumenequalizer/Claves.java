/*
 * Supplies ADpps with the fixed strings it needs for the application and for each ad network, one
 * method per key. It implements every key interface in one class so that the single class named in
 * Aplicacion's @Register annotation covers them all. Each method just returns a constant, so
 * nothing here changes at run time.
 */
package com.belmerix.volumenequalizer;

import com.solvefen.adpps.config.keys.AdMobKeys;
import com.solvefen.adpps.config.keys.AppDeveloperKeys;
import com.solvefen.adpps.config.keys.ApplicationKeys;
import com.solvefen.adpps.config.keys.FacebookKeys;
import com.solvefen.adpps.config.keys.PlacementKeys;
import com.solvefen.adpps.config.keys.TapjoyKeys;
import com.solvefen.adpps.config.keys.TappxKeys;

public class Claves implements ApplicationKeys, AdMobKeys, TapjoyKeys, AppDeveloperKeys, FacebookKeys, PlacementKeys, TappxKeys {


    @Override
    public String applicationKey() {
        return "YOUR_APPLICATION_KEY";
    }

    @Override
    public String clientKey() {
        return "YOUR_CLIENT_KEY";
    }

    @Override
    public String classQuery() {
        return "v3_7_9Apps";
    }

    @Override
    public String bannerKey() {
        return "YOUR_ADMOB_BANNER_UNIT_ID";
    }

    @Override
    public String interstitialKey() {
        return "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    }

    @Override
    public String tapjoy_sdk_key() {
        return "YOUR_TAPJOY_SDK_KEY";
    }

    @Override
    public String appID() {
        return "YOUR_APP_ID";
    }

    @Override
    public String developerID() {
        return "YOUR_DEVELOPER_ID";
    }

    @Override
    public String fb_placement_id_banner() {
        return "YOUR_FB_BANNER_PLACEMENT_ID";
    }

    @Override
    public String fb_placement_id_interstitial() {
        return "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    }

    /**
     * The only key that returns null instead of a string.
     */
    @Override
    public String fb_test_device() {
        return null;
    }

    @Override
    public String placement_id() {
        return "YOUR_PLACEMENT_ID";
    }

    @Override
    public String key_tappx() {
        return "YOUR_TAPPX_KEY";
    }
}
