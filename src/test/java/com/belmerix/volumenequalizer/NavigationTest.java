/*
 * Checks how the screens connect: which screen each button and Back open, that a second tap opens
 * nothing, and how the start screen closes. It also checks that an exception reported through
 * LogUtils reaches Logger at error priority. LogUtils only passes exceptions on to a listener
 * someone has set. The start test also saves a picture of the first screen.
 */
package com.belmerix.volumenequalizer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.util.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class NavigationTest extends AppTest {

    @Test
    public void theApplicationHandsTheAdSdkExceptionsToLogger() {
        final List<String> errors = new ArrayList<>();
        // Accepts every message but keeps only those at ERROR priority.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                if (priority == Log.ERROR) {
                    errors.add(message);
                }
            }
        });
        LogUtils.getInstance().log(new Exception("no keys"));
        // Removes the adapter again so messages in later tests do not reach this list.
        Logger.clearLogAdapters();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Aplicacion);
        // The list is printed on failure; exactly one error must arrive, and it must carry the
        // exception's message.
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("no keys"));
    }

    /** Also the README's start: the screen it shows is drawn to target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startOpensTheMenuOnceAndCloses() throws IOException {
        Activity start = launch().get();
        assertTrue(start instanceof MainActivity);
        View screen = start.getWindow().getDecorView();
        // createBitmap needs a positive width and height, which the decor view has once setup made
        // the window visible.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream throws.
        try (FileOutputStream png = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        assertTapsOpen(MenuActivity.class, start, R.id.bt_start, R.id.bt_start);
    }

    @Test
    public void startScreenBackLeavesAndBroughtToFrontCloses() {
        Activity start = launch().get();
        start.onBackPressed();
        assertTrue(start.isFinishing());
        // Back on the first screen closes it and opens nothing.
        assertNull(next(start));

        Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A launch that only brings the existing task forward must close this new start screen at
        // once.
        again.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(start(again).get().isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndTheFirstTapWins() {
        int[] buttons = {R.id.iv_bt1_booster, R.id.iv_bt2_sound, R.id.iv_bt3_info};
        Class<?>[] screens = {VolumenActivity.class, SOptionsActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The second tap is the next button in the ring: booster then sound, sound then info,
            // info then booster; only the first one's screen may open.
            assertTapsOpen(screens[i], open(R.id.bt_start).get(), buttons[i], buttons[(i + 1) % buttons.length]);
        }
    }

    @Test
    public void backGoesOneScreenUp() {
        assertBackOpens(MainActivity.class, open(R.id.bt_start).get());
        // Both screens opened from the menu must go back to the menu.
        assertBackOpens(MenuActivity.class, open(R.id.bt_start, R.id.iv_bt2_sound).get());
        assertBackOpens(MenuActivity.class, open(R.id.bt_start, R.id.iv_bt3_info).get());
    }

    @Test
    public void soundOptionsOpenThePickerOrTheEqualizerOnce() {
        assertTapsOpen(MusicActivity.class, open(R.id.bt_start, R.id.iv_bt2_sound).get(), R.id.iv_bt1_choose, R.id.iv_bt2_eq);
        assertTapsOpen(EqualizerActivity.class, open(R.id.bt_start, R.id.iv_bt2_sound).get(), R.id.iv_bt2_eq, R.id.iv_bt1_choose);
    }

    @Test
    public void infoDoneGoesToTheMenuOnce() {
        assertTapsOpen(MenuActivity.class, open(R.id.bt_start, R.id.iv_bt3_info).get(), R.id.iv_done_info, R.id.iv_done_info);
    }

}
