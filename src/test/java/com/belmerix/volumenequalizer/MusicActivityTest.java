/*
 * Drives the track picker reached through start, sound options and choose. It has five rows, each
 * with a check image and a raw track. The saved "musica" number picks the checked row and the
 * playing track, with 1 when nothing is saved. Tapping a row must move the check, save the number
 * and replace the player, and the booster screen then plays that track too.
 */
package com.belmerix.volumenequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicActivityTest extends AppTest {

    /**
     * Check images in row order; CHECKS and TRACKS share indexes, and row n is at index n - 1.
     */
    static final int[] CHECKS = {R.id.iv_check1, R.id.iv_check2, R.id.iv_check3, R.id.iv_check4, R.id.iv_check5};
    static final int[] TRACKS = {R.raw.musica1, R.raw.musica2, R.raw.musica3, R.raw.musica4, R.raw.musica5};

    static ActivityController<? extends Activity> picker() {
        return open(R.id.bt_start, R.id.iv_bt2_sound, R.id.iv_bt1_choose);
    }

    /** Only the given track is checked, and it is the one playing. */
    static void assertChosen(MusicActivity screen, int track) {
        for (int i = 1; i <= CHECKS.length; i++) {
            assertEquals(i == track ? R.mipmap.check : R.mipmap.uncheck, shown(screen, CHECKS[i - 1]));
        }
        assertTrue(screen.player.isPlaying());
        assertEquals(TRACKS[track - 1], shadowOf(screen.player).getSourceResId());
    }

    @Test
    public void theSavedChoiceIsCheckedAndPlaysAgainUntilPause() {
        // Nothing saved yet, so the first row is chosen.
        assertChosen((MusicActivity) picker().get(), 1);

        // Saved before a new picker opens, which must read it at start.
        prefs().edit().putInt("musica", 4).apply();
        ActivityController<? extends Activity> controller = picker();
        MusicActivity screen = (MusicActivity) controller.get();
        assertChosen(screen, 4);

        assertPlaysAgainAndStopsOnPause(controller, () -> screen.player, R.raw.musica4);
    }

    @Test
    public void tappingARowMovesTheCheckSavesItAndSwitchesTheTrack() {
        MusicActivity screen = (MusicActivity) picker().get();
        MediaPlayer old = screen.player;
        screen.findViewById(R.id.ll_music2).performClick();

        assertChosen(screen, 2);
        assertEquals(2, prefs().getInt("musica", 0));
        // The player of the track left behind must be released, not just replaced.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());

        // The booster screen reads the same preference, so it plays the newly chosen track.
        VolumenActivity booster = (VolumenActivity) VolumenActivityTest.booster().get();
        assertEquals(R.raw.musica2, shadowOf(booster.player).getSourceResId());
    }

    @Test
    public void doneAndBackGoToTheSoundOptions() {
        assertTapsOpen(SOptionsActivity.class, picker().get(), R.id.iv_done_music, R.id.iv_done_music);
        assertBackOpens(SOptionsActivity.class, picker().get());
    }
}
