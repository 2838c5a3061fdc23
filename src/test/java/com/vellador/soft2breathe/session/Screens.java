/*
 * Gives the session tests shared helpers that advance Robolectric's main looper and send
 * MotionEvents to a touch area. The looper moves either in fixed slices or alongside real sleeps.
 * prepare must run before a screen is built, and stopMusic after each test. breathe turns pairs of
 * milliseconds into finger moves timed by hold, and signUp blocks on a background Parse sign-up
 * through waitUntil.
 */
package com.vellador.soft2breathe.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseUser;
import com.vellador.audio.AudioEngine;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bolts.Task;

/**
 * Drives the session screens: voice prompts of 200 ms, animations only when time is moved on, the
 * finger on the touch area, and waits in which real time (the music's, the finger timings') and
 * the looper's time pass together.
 */
final class Screens {

    static void prepare() {
        ShadowChoreographer.setPaused(true);
        // Every media source reports 200 ms and no preparation delay, so each prompt ends within
        // two 100 ms steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Stops the music a screen left playing, so that it calls no later test's screen. */
    static void stopMusic() {
        AudioEngine.getInstance().getMusicPlayer().setListener(null);
        AudioEngine.getInstance().getMusicPlayer().stop();
    }

    /** Moves the looper's clock on in steps of 100 ms (timers tick once a second). */
    static void idleSeconds(int seconds) {
        // Only the looper's clock moves here, and almost no real time passes. Anything timed by
        // the wall clock, such as the music, does not advance.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void hold(long ms) throws InterruptedException {
        // The looper moves 10 ms for each real sleep, so it falls behind the wall clock whenever a
        // sleep overruns.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails after 30 s of wall-clock time. The condition is checked before each 20 ms hold, so
        // a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            hold(20);
        }
    }

    /** A finger event at a height of the touch area, 0 the bottom and 1 the top. */
    static void touch(View area, int action, float level) {
        long now = SystemClock.uptimeMillis();
        // Y counts down from the top of the view, so level 0.9 on a 1000-pixel area lands at y =
        // 100.
        MotionEvent e = MotionEvent.obtain(now, now, action, area.getWidth() / 2f, area.getHeight() * (1 - level), 0);
        area.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Puts the finger down and breathes: up for each inhale, down for each exhale (ms). */
    static void breathe(View area, long[][] cycles) throws InterruptedException {
        touch(area, MotionEvent.ACTION_DOWN, 0.1f);
        hold(600);
        for (long[] cycle : cycles) {
            touch(area, MotionEvent.ACTION_MOVE, 0.9f);
            hold(cycle[0]);
            touch(area, MotionEvent.ACTION_MOVE, 0.1f);
            hold(cycle[1]);
        }
        // The final rise closes the last exhale. cycles(4, 1000, 1500) takes about 0.6 + 10 + 0.3
        // s of real time.
        touch(area, MotionEvent.ACTION_MOVE, 0.9f);
        hold(300);
    }

    static long[][] cycles(int count, long inhaleMs, long exhaleMs) {
        long[][] cycles = new long[count][];
        for (int i = 0; i < count; i++) cycles[i] = new long[]{inhaleMs, exhaleMs};
        return cycles;
    }

    static void signUp() throws InterruptedException {
        ParseUser user = new ParseUser();
        // nanoTime gives each run a new name, so repeated sign-ups do not collide on the username.
        user.setUsername("pacer" + System.nanoTime() + "@example.com");
        user.setEmail(user.getUsername());
        user.setPassword("Pacer-pass1");
        Task<Void> signUp = user.signUpInBackground();
        waitUntil(signUp::isCompleted);
        assertFalse(String.valueOf(signUp.getError()), signUp.isFaulted());
    }
}
