/*
 * Drives the equalizer screen, reached through start, sound options and equalizer, and reads its
 * package-visible eq, sliders and player fields. Slider progress runs 0 to 100, and band levels
 * run -1500..1500 mB. The expected values follow level = 30 * (progress - 50), so progress 50 is
 * level 0, progress 75 is 750 and progress 90 is 1200. The tests check that presets, slider
 * touches, volume keys and pausing keep bands, sliders and button images in step.
 */
package com.belmerix.volumenequalizer;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.belmerix.volumenequalizer.apptools.VerticalSeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class EqualizerActivityTest extends AppTest {

    /**
     * Preset buttons in order; preset n is at index n - 1.
     */
    static final int[] PRESETS = {R.id.eq_bt1, R.id.eq_bt2, R.id.eq_bt3, R.id.eq_bt4, R.id.eq_bt5, R.id.eq_bt6};
    /**
     * The off image of each preset, in the same order as PRESETS.
     */
    static final int[] OFF = {R.mipmap.bt1_normal_off, R.mipmap.bt2_pop_off, R.mipmap.bt3_techno_off,
            R.mipmap.bt4_dance_off, R.mipmap.bt5_classic_off, R.mipmap.bt6_rock_off};

    static ActivityController<? extends Activity> equalizer() {
        ActivityController<? extends Activity> screen = open(R.id.bt_start, R.id.iv_bt2_sound, R.id.iv_bt2_eq);
        // Runs 200 ms of the screen's posted work before a test reads sizes and levels.
        idle(200);
        return screen;
    }

    static void assertBands(EqualizerActivity screen, int... levels) {
        // The band index is a short because getBandLevel takes one; only as many bands as levels
        // given are checked.
        for (short band = 0; band < levels.length; band++) {
            assertEquals(levels[band], screen.eq.getBandLevel(band));
        }
    }

    /** Only the given preset's button is lit (0 for none). */
    static void assertLit(EqualizerActivity screen, int preset, int onImage) {
        for (int i = 1; i <= PRESETS.length; i++) {
            // Presets count from 1, so preset 0 matches no button: every button must then show its
            // off image, and onImage is never used.
            assertEquals(i == preset ? onImage : OFF[i - 1], shown(screen, PRESETS[i - 1]));
        }
    }

    @Test
    public void opensWithFiveUprightSlidersNormalLitAndBandsInTheMiddle() {
        EqualizerActivity screen = (EqualizerActivity) equalizer().get();
        LinearLayout sliders = screen.findViewById(R.id.ll_sliders);
        assertEquals(5, sliders.getChildCount());
        for (int i = 0; i < 5; i++) {
            VerticalSeekBar slider = (VerticalSeekBar) sliders.getChildAt(i);
            // Taller than wide shows that VerticalSeekBar's swapped measuring took effect.
            assertTrue(slider.getHeight() > slider.getWidth());
            // 50 is the middle of 0..100, which matches band level 0.
            assertEquals(50, slider.getProgress());
        }
        assertBands(screen, 0, 0, 0, 0, 0);
        assertLit(screen, 1, R.mipmap.bt1_normal_on);
    }

    @Test
    public void aPresetSetsTheFiveSlidersAndBandsAndLightsOnlyItsButtonAndStaysOnResume() {
        ActivityController<? extends Activity> controller = equalizer();
        EqualizerActivity screen = (EqualizerActivity) controller.get();
        screen.findViewById(R.id.eq_bt2).performClick();

        assertBands(screen, 1200, -900, 900, -900, 1500);
        // 90 = 50 + 1200 / 30, the first band's level under the pop preset.
        assertEquals(90, screen.sliders[0].getProgress());
        assertLit(screen, 2, R.mipmap.bt2_pop_on);

        // A pause and resume must neither reset the bands nor clear the lit button.
        controller.pause().resume();
        assertBands(screen, 1200, -900, 900, -900, 1500);
        assertLit(screen, 2, R.mipmap.bt2_pop_on);
    }

    @Test
    public void aDeviceWithMoreThanFiveBandsGetsFiveSliders() {
        // Static and shared with later tests, hence the restore in finally.
        DeviceEqualizer.bands = 6;
        try {
            EqualizerActivity screen = (EqualizerActivity) equalizer().get();
            assertEquals(5, ((LinearLayout) screen.findViewById(R.id.ll_sliders)).getChildCount());
            // All six bands still read 0, though only five get a slider.
            assertBands(screen, 0, 0, 0, 0, 0, 0);
        } finally {
            DeviceEqualizer.bands = 5;
        }
    }

    @Test
    public void aTouchAlongASliderSetsItsBandAndClearsTheLights() {
        EqualizerActivity screen = (EqualizerActivity) equalizer().get();
        VerticalSeekBar slider = screen.sliders[2];
        long now = SystemClock.uptimeMillis();
        // A touch a quarter of the height from the top gives 100 - (int) (100 * 0.25) = 75 on a
        // max of 100, so the band level is (75 - 50) * 30 = 750.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 4f, 0));

        assertEquals(75, slider.getProgress());
        assertBands(screen, 0, 0, 750, 0, 0);
        // Moving a slider by hand clears every preset light, so no button may show its on image.
        assertLit(screen, 0, 0);
    }

    @Test
    public void setProgressAndThumbMovesTheThumbAlongTheHeight() {
        VerticalSeekBar slider = ((EqualizerActivity) equalizer().get()).sliders[0];
        slider.setProgressAndThumb(0);
        // Thumb bounds are in the unturned frame, where the track runs along the height, so left
        // grows with progress.
        int bottom = slider.getThumb().getBounds().left;
        slider.setProgressAndThumb(100);
        int top = slider.getThumb().getBounds().left;

        // A gap wider than the slider shows the thumb travels along the long side.
        assertTrue(bottom + " to " + top, top - bottom > slider.getWidth());
    }

    @Test
    public void volumeKeysStepTheLevelAndItsDisplay() {
        EqualizerActivity screen = (EqualizerActivity) equalizer().get();
        // Each row holds key, presses, expected volume and expected display. Volume starts at 0,
        // and twelve more presses from 5 stop at 15. One press down from 15 falls to 11, and
        // twelve down from 11 stop at 0 with the display off.
        int[][] steps = {{KeyEvent.KEYCODE_VOLUME_UP, 2, 2, R.drawable.anim_barra_20},
                {KeyEvent.KEYCODE_VOLUME_UP, 3, 5, R.drawable.anim_barra_50},
                {KeyEvent.KEYCODE_VOLUME_UP, 12, 15, R.drawable.anim_barra_90},
                {KeyEvent.KEYCODE_VOLUME_DOWN, 1, 11, R.drawable.anim_barra_90},
                {KeyEvent.KEYCODE_VOLUME_DOWN, 12, 0, R.mipmap.display_off}};
        for (int[] step : steps) {
            press(screen, step[0], step[1]);
            assertEquals(step[2], audio().getStreamVolume(STREAM_MUSIC));
            assertEquals(step[3], shown(screen, R.id.display_eq));
        }
        // A key the screen does not handle returns false, so the system still gets it.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
    }

    @Test
    public void theChosenTrackPlaysThroughTheEqualizerStartsAgainAndStopsOnPause() {
        // Saved before the screen opens, so the screen plays track 5.
        prefs().edit().putInt("musica", 5).apply();
        ActivityController<? extends Activity> controller = equalizer();
        EqualizerActivity screen = (EqualizerActivity) controller.get();
        Equalizer first = screen.eq;
        assertPlaysAgainAndStopsOnPause(controller, () -> screen.player, R.raw.musica5);
        // After the track restarted, eq no longer holds the first Equalizer.
        assertNotSame(first, screen.eq);
    }

    @Test
    public void doneAndBackGoToTheSoundOptions() {
        // The same button twice must still open one screen.
        assertTapsOpen(SOptionsActivity.class, equalizer().get(), R.id.iv_done_eq, R.id.iv_done_eq);

        // A fresh screen, since the first one is finishing.
        EqualizerActivity other = (EqualizerActivity) equalizer().get();
        assertBackKeyStopsTheMusicAndOpens(SOptionsActivity.class, other, other.player);
    }
}
