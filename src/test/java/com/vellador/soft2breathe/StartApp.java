/*
 * Launches SplashActivity under Robolectric against the running back end and waits for it to
 * settle. It then saves a PNG of its window and prints every visible, non-empty text. It only
 * prints and never asserts, so a slow or absent back end still yields a screenshot, with the first
 * line telling whether the answer came.
 */
package com.vellador.soft2breathe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.vellador.soft2breathe.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README): with the back end running, launches SplashActivity on Robolectric,
 * writes what the screen shows to target/start/splash.png and prints its visible texts.
 * Run with `mvn -Dtest=StartApp test`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.buttons_container);
        // The back end's answers arrive on the main looper; the buttons fade in after the logo.
        long end = System.currentTimeMillis() + 10000;
        // Ready means TERMS_EN has been stored from the back end's answer and the buttons are
        // shown at full alpha. Each round moves the looper clock 100 ms and sleeps 50 ms of real
        // time for the network threads. After 10 s of wall-clock time it goes on regardless.
        while (System.currentTimeMillis() < end && !(Hawk.contains("TERMS_EN") && buttons.isShown() && buttons.getAlpha() == 1f)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Back end answered: " + Hawk.contains("TERMS_EN"));

        View screen = splash.getWindow().getDecorView();
        // The window is drawn at its laid-out pixel size; at xhdpi, 2 px per dp, the 360 by 640 dp
        // screen is 720 by 1280. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/splash.png");
        // Creates target/start if needed; the quality argument has no effect on lossless PNG.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        System.out.println("Visible texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole; the walk goes depth first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
