package com.solvefen.adpps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.util.LogUtils;

/**
 * Stand-in for the ad SDK, which is not served: it reads the keys and moves between screens, and
 * shows no ads.
 */
public class ADpps {

    private static Object keys;

    /** Creates the keys class named by the application's @Register; a failure goes to LogUtils. */
    public static void init(Application application) {
        try {
            keys = application.getClass().getAnnotation(Register.class).clazz().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.getInstance().log(e);
        }
    }

    /** Opens the target screen and closes the current one. */
    public static void onBackActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /** Closes the app: this screen and every one below it. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
