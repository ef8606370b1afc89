package com.belmerix.volumenequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Logger.clearLogAdapters();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Aplicacion);
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("no keys"));
    }

    /** Also the README's start: the screen it shows is drawn to target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startOpensTheMenuOnceAndCloses() throws IOException {
        Activity start = launch().get();
        assertTrue(start instanceof MainActivity);
        View screen = start.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        start.findViewById(R.id.bt_start).performClick();
        start.findViewById(R.id.bt_start).performClick();

        assertTrue(next(start) instanceof MenuActivity);
        assertNull(next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void startScreenBackLeavesAndBroughtToFrontCloses() {
        Activity start = launch().get();
        start.onBackPressed();
        assertTrue(start.isFinishing());
        assertNull(next(start));

        Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        again.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(start(again).get().isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndTheFirstTapWins() {
        int[] buttons = {R.id.iv_bt1_booster, R.id.iv_bt2_sound, R.id.iv_bt3_info};
        Class<?>[] screens = {VolumenActivity.class, SOptionsActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity menu = open(R.id.bt_start).get();
            menu.findViewById(buttons[i]).performClick();
            menu.findViewById(buttons[(i + 1) % buttons.length]).performClick();

            assertEquals(screens[i], next(menu).getClass());
            assertNull(next(menu));
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void backGoesOneScreenUp() {
        assertBackOpens(MainActivity.class, open(R.id.bt_start).get());
        assertBackOpens(MenuActivity.class, open(R.id.bt_start, R.id.iv_bt2_sound).get());
        assertBackOpens(MenuActivity.class, open(R.id.bt_start, R.id.iv_bt3_info).get());
    }

    @Test
    public void soundOptionsOpenThePickerOrTheEqualizerOnce() {
        Activity options = open(R.id.bt_start, R.id.iv_bt2_sound).get();
        options.findViewById(R.id.iv_bt1_choose).performClick();
        options.findViewById(R.id.iv_bt2_eq).performClick();
        assertTrue(next(options) instanceof MusicActivity);
        assertNull(next(options));

        options = open(R.id.bt_start, R.id.iv_bt2_sound).get();
        options.findViewById(R.id.iv_bt2_eq).performClick();
        assertTrue(next(options) instanceof EqualizerActivity);
        assertTrue(options.isFinishing());
    }

    @Test
    public void infoDoneGoesToTheMenuOnce() {
        Activity info = open(R.id.bt_start, R.id.iv_bt3_info).get();
        info.findViewById(R.id.iv_done_info).performClick();
        info.findViewById(R.id.iv_done_info).performClick();
        assertTrue(next(info) instanceof MenuActivity);
        assertNull(next(info));
        assertTrue(info.isFinishing());
    }

    static void assertBackOpens(Class<?> screen, Activity from) {
        from.onBackPressed();
        assertEquals(screen, next(from).getClass());
        assertTrue(from.isFinishing());
    }
}
