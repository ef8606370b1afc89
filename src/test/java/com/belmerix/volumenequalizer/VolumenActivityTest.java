/*
 * Drives the booster screen reached through start and booster. Its SeekBar sets six audio streams
 * to the same level and picks a display drawable by level. The EXTRA button raises the music
 * stream to its max, saves "tiene_booster" and swaps its own image. With a music max of 15 the
 * bar's max is 11, and with 7 it is 5. The tests fix where EXTRA may turn the booster on, how the
 * bar and keys turn it off, and that it returns on the next launch.
 */
package com.belmerix.volumenequalizer;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VolumenActivityTest extends AppTest {

    /**
     * Every stream the bar must set; each is checked after each level.
     */
    static final int[] STREAMS = {AudioManager.STREAM_ALARM, STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_DTMF};

    /** The booster screen as the menu opens it, once its level is set. */
    static ActivityController<? extends Activity> booster() {
        ActivityController<? extends Activity> screen = open(R.id.bt_start, R.id.iv_bt1_booster);
        // Lets the level that the screen sets at launch take effect before a test reads it.
        idle(200);
        return screen;
    }

    static SeekBar bar(Activity screen) {
        return screen.findViewById(R.id.sb_volumen);
    }

    static boolean hasBooster() {
        // False when the preference was never saved.
        return prefs().getBoolean("tiene_booster", false);
    }

    /** Sets the bar to the level and taps EXTRA, then waits for the display. */
    static void extraAt(Activity screen, int level) {
        bar(screen).setProgress(level);
        screen.findViewById(R.id.iv_extra_booster).performClick();
        // 300 ms lets the screen change the display after the tap.
        idle(300);
    }

    static void assertBoosterOn(Activity screen) {
        assertTrue(hasBooster());
        assertEquals(R.mipmap.bt_booster_activado, shown(screen, R.id.iv_extra_booster));
        // With the booster on, music sits at its own max of 15, above the bar's 11.
        assertEquals(15, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(R.drawable.anim_barra_extra_mov, shown(screen, R.id.display));
    }

    @Test
    public void theBarSetsTheSixStreamsAndPicksTheDisplayByLevel() {
        Activity screen = booster().get();
        assertEquals(11, bar(screen).getMax());
        // Level to display: 0 off, 2 the 20 bar, 5 the 50 bar, 7 the 90 bar.
        int[][] levels = {{0, R.mipmap.display_off}, {2, R.drawable.anim_barra_20}, {5, R.drawable.anim_barra_50}, {7, R.drawable.anim_barra_90}};
        for (int[] level : levels) {
            bar(screen).setProgress(level[0]);
            for (int stream : STREAMS) {
                // Every stream gets the bar's value as it is, not scaled to its own max.
                assertEquals(level[0], audio().getStreamVolume(stream));
            }
            assertEquals(level[1], shown(screen, R.id.display));
        }
    }

    @Test
    public void theFirstLaunchSetsSixtyPercentOfTheBarAndLaterOnesKeepTheVolume() {
        Activity first = booster().get();
        // 60% of a bar of 11 is 6.6, and the screen sets 6.
        assertEquals(6, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(6, bar(first).getProgress());

        // A later launch keeps this volume instead of setting 60% again.
        audio().setStreamVolume(STREAM_MUSIC, 9, 0);
        Activity later = booster().get();
        assertEquals(9, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(9, bar(later).getProgress());
    }

    @Test
    public void extraBelowLevelTenOnlyShowsAToast() {
        Activity screen = booster().get();
        // 6 is below 10, one step under the bar's max, so EXTRA only warns.
        extraAt(screen, 6);

        assertEquals("Set the volume bar to the maximum to activate the EXTRA BOOSTER", ShadowToast.getTextOfLatestToast());
        assertFalse(hasBooster());
        assertEquals(R.mipmap.bt_booster_desactivado, shown(screen, R.id.iv_extra_booster));
        assertEquals(6, audio().getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void extraFromLevelTenTurnsTheBoosterOnAndASecondTapTurnsItOff() {
        VolumenActivity screen = (VolumenActivity) booster().get();
        extraAt(screen, 10);
        assertBoosterOn(screen);
        // Turning the booster on also plays the rising sound through the screen's sound pool.
        assertTrue(shadowOf(screen.spool).wasResourcePlayed(R.raw.incremento));

        // A second tap at 11 turns the booster off; music stays at 11 and the display shows the 90
        // bar.
        extraAt(screen, 11);
        assertFalse(hasBooster());
        assertEquals(R.mipmap.bt_booster_desactivado, shown(screen, R.id.iv_extra_booster));
        assertEquals(11, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(R.drawable.anim_barra_90, shown(screen, R.id.display));
    }

    @Test
    public void extraOneStepUnderTheBarsMaxTurnsTheBoosterOnWhateverTheStreamsMax() {
        // With a stream max of 7 the bar's max becomes 5, so 4 is one step under it and turns the
        // booster on, setting music to 7.
        shadowOf(audio()).setStreamMaxVolume(7);
        Activity screen = booster().get();
        assertEquals(5, bar(screen).getMax());
        extraAt(screen, 4);
        assertTrue(hasBooster());
        assertEquals(7, audio().getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void movingTheBarUnderTheBoosterTurnsItOffAtTheBarsMax() {
        Activity screen = booster().get();
        extraAt(screen, 11);
        // Any bar move while boosted turns the booster off and puts bar and volume at the bar's
        // max of 11, not at 5.
        bar(screen).setProgress(5);
        idle(300);
        assertFalse(hasBooster());
        assertEquals(11, bar(screen).getProgress());
        assertEquals(11, audio().getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void theBoosterComesBackOnTheNextLaunchEvenWithTheVolumeTurnedDown() {
        extraAt(booster().get(), 11);
        // The volume is lowered outside the app; the next launch must restore the booster anyway.
        audio().setStreamVolume(STREAM_MUSIC, 5, 0);
        Activity again = booster().get();
        // Extra wait for the screen to restore the booster after its launch.
        idle(300);
        assertBoosterOn(again);
    }

    @Test
    public void volumeUpPassesTheBarAndVolumeDownReturnsWithinIt() {
        Activity screen = booster().get();
        // Ten presses from the first launch's 6 would give 16, but music stops at 15 and the bar
        // at its max of 11.
        press(screen, KeyEvent.KEYCODE_VOLUME_UP, 10);
        assertEquals(15, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(11, bar(screen).getProgress());

        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
        // One press down from 15 falls back within the bar, to 11; twelve more stop at 0.
        assertEquals(11, audio().getStreamVolume(STREAM_MUSIC));
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN, 12);
        assertEquals(0, audio().getStreamVolume(STREAM_MUSIC));
        assertEquals(0, bar(screen).getProgress());
        assertEquals(R.mipmap.display_off, shown(screen, R.id.display));
        // An unhandled key returns false, so the system still gets it.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
    }

    @Test
    public void backStopsTheMusicAndReturnsToTheMenu() {
        VolumenActivity screen = (VolumenActivity) booster().get();
        assertBackKeyStopsTheMusicAndOpens(MenuActivity.class, screen, screen.player);
    }

    @Test
    public void theChosenTrackPlaysInFrontStartsAgainAndStopsOnPause() {
        // Saved before the screen opens, so track 3 is the one that must play and restart.
        prefs().edit().putInt("musica", 3).apply();
        ActivityController<? extends Activity> controller = booster();
        VolumenActivity screen = (VolumenActivity) controller.get();
        assertPlaysAgainAndStopsOnPause(controller, () -> screen.player, R.raw.musica3);
    }
}
