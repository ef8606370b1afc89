/*
 * Launch resolves the manifest's launcher intent, start builds whatever activity an intent names,
 * and open chains button taps so a test reaches a deep screen as a user would. The assert helpers
 * read results through Robolectric shadows: the next started intent, the resource behind a shown
 * drawable, a media player's state and the stream volumes.
 */
package com.belmerix.volumenequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app as Android does: the manifest's application, its launcher, then each screen that the
 * one before it opens. The device's stand-in knows every track as one second long.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Idling this many milliseconds lets a started track reach its end, which
     * assertPlaysAgainAndStopsOnPause relies on.
     */
    static final int TRACK_MS = 1000;

    @Before
    public void deviceKnowsTheMedia() {
        // Runs before each test, so every data source the app gives a MediaPlayer answers with a
        // 1000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    static ActivityController<? extends Activity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is found through the package manager, so the test follows the manifest
        // rather than naming a screen class.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // Needs an explicit intent; the class is loaded from the component's name and cast to
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and making it visible;
            // passing the intent keeps its extras and flags.
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            // An unknown class becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The screen that this one opened, started; or null when it opened none. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call returns null
        // unless another screen was started in between.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent).get();
    }

    /** Opens each screen in turn from the start screen by tapping the given buttons. */
    static ActivityController<? extends Activity> open(int... buttons) {
        ActivityController<? extends Activity> screen = launch();
        for (int button : buttons) {
            screen.get().findViewById(button).performClick();
            // Each tap must start a screen; otherwise the intent is null and start fails.
            screen = start(shadowOf(screen.get()).getNextStartedActivity());
        }
        return screen;
    }

    static void idle(long ms) {
        // Advances the main looper's clock and runs the tasks that come due in that span, such as
        // a track's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The first tap opens the screen, the second opens nothing more, and this one closes. */
    static void assertTapsOpen(Class<?> screen, Activity from, int firstTap, int secondTap) {
        from.findViewById(firstTap).performClick();
        from.findViewById(secondTap).performClick();
        assertEquals(screen, next(from).getClass());
        // Because next consumed the first intent, null here proves the second tap started nothing.
        assertNull(next(from));
        assertTrue(from.isFinishing());
    }

    static void assertBackOpens(Class<?> screen, Activity from) {
        from.onBackPressed();
        assertEquals(screen, next(from).getClass());
        assertTrue(from.isFinishing());
    }

    /** The Back key stops the screen's music and opens the given screen. */
    static void assertBackKeyStopsTheMusicAndOpens(Class<?> screen, Activity from, MediaPlayer playing) {
        // One press only; press also fails if the screen leaves the Back key unhandled.
        press(from, KeyEvent.KEYCODE_BACK, 1);
        // END is the state a MediaPlayer reaches once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(screen, next(from).getClass());
        assertTrue(from.isFinishing());
    }

    /** Presses a key that the screen handles, so the system takes no step of its own. */
    static void press(Activity screen, int key, int times) {
        for (int i = 0; i < times; i++) {
            // dispatchKeyEvent returns true only when the screen consumed the key.
            assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
    }

    /** The screen's track plays, starts again when it ends, and stops when the screen pauses. */
    static void assertPlaysAgainAndStopsOnPause(ActivityController<?> controller, Supplier<MediaPlayer> player, int track) {
        MediaPlayer first = player.get();
        assertTrue(first.isPlaying());
        assertEquals(track, shadowOf(first).getSourceResId());

        idle(TRACK_MS);
        MediaPlayer again = player.get();
        // After a full track length the first player has completed, and the screen must have made
        // a new one.
        assertNotSame(first, again);
        assertTrue(again.isPlaying());
        assertEquals(track, shadowOf(again).getSourceResId());

        controller.pause();
        // Pausing must clear the screen's player field as well as release the player.
        assertNull(player.get());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
    }

    static int shown(Activity screen, int imageId) {
        // Works only for an ImageView whose drawable was loaded from a resource; it returns that
        // resource id.
        return shadowOf(((ImageView) screen.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }
}
