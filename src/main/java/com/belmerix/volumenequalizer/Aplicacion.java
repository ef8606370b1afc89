/*
 * Prepares the process before any activity runs. attachBaseContext installs MultiDex. onCreate
 * then starts crash reporting through Fabric with Crashlytics, sends every exception that ADpps's
 * LogUtils reports to Logger.e as its message, and initializes ADpps last, once the listener is in
 * place.
 */
package com.belmerix.volumenequalizer;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.util.LogUtils;
import com.solvefen.adpps.util.OnLogListener;

import io.fabric.sdk.android.Fabric;

/**
 * Names Claves as the class that ADpps reads its keys from, with ADpps logging and the custom
 * splash turned off and the launcher icon resource passed in.
 */
@Register(clazz = Claves.class, logging = false,appIcon = R.mipmap.icono1_192,customSplash = false,
        tags = "206")
public class Aplicacion extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        LogUtils.getInstance().setListener(new OnLogListener() {
            @Override
            public void onLog(Exception e) {
                Logger.e(e.getMessage());
            }
        });
        ADpps.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
