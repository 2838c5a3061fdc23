/*
 * Plays a MIDI sequence through the singleton AudioEngine and records each listener callback with
 * a wall-clock time in milliseconds. It then checks the order of bar and breath events and the
 * time between them. The events arrive while the test thread sleeps, so both lists are touched
 * only inside synchronized methods and stay aligned index for index. In normal mode the inhale and
 * exhale lengths set on the player decide when each breath starts. In step mode the music moves
 * only when advanceBar is called, and it reports bars but no breaths.
 */
package com.vellador.soft2breathe.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The music paces the breath: its bar markers start each inhale and exhale. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private final List<String> events = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private MusicPlayer player;

    @Before
    public void load() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioEngine engine = AudioEngine.getInstance();
        engine.setContext(app);
        engine.loadSoundFont("midi/TBDemoSounds.sf2");
        engine.loadSequence(app.getAssets().open("midi/SHIR1_2614_mix1.mid"));
        engine.setLooping(true);
        player = engine.getMusicPlayer();
        player.setListener(new MusicPlayer.BreathListener() {
            @Override
            public void onInhaleStart(float inhale) {
                record("in " + inhale);
            }

            @Override
            public void onExhaleStart(float exhale) {
                record("out " + exhale);
            }

            @Override
            public void onBar(int bar) {
                record("bar " + bar);
            }

            @Override
            public void onSequenceEnd() {
                record("end");
            }
        });
    }

    private synchronized void record(String event) {
        events.add(event);
        times.add(System.nanoTime() / 1000000);
    }

    @After
    public void stop() {
        // The player is shared through the singleton. Clearing the listener before stopping leaves
        // the next test's player with no link to this test's lists.
        player.setListener(null);
        player.stop();
    }

    /** Time from the event named to the next one named the other. */
    private synchronized long phase(String from, String to) {
        // The first occurrence of each event is used. Both events must be present: if from never
        // occurred, start is -1 and subList throws.
        int start = events.indexOf(from);
        int end = events.subList(start, events.size()).indexOf(to) + start;
        return times.get(end) - times.get(start);
    }

    @Test
    public void normalModeTimesInhaleToOneBarAndExhaleToFour() throws Exception {
        player.setInhaleSeconds(0.5f);
        player.setExhaleSeconds(1.2f);
        player.start();
        // 2.4 s covers one full cycle of 0.5 + 1.2 = 1.7 s and the start of the next cycle, whose
        // inhale falls on bar 5.
        Thread.sleep(2400);

        assertEquals("bar 0", events.get(0));
        assertEquals("in 0.5", events.get(1));
        assertEquals("bar 1", events.get(2));
        assertEquals("out 1.2", events.get(3));
        assertEquals(500, phase("in 0.5", "out 1.2"), 100);
        assertEquals(1200, phase("out 1.2", "in 0.5"), 100);
        assertTrue(events.contains("bar 5"));
    }

    @Test
    public void stepModeHoldsTheMusicAndMovesBreathByBreath() throws Exception {
        player.setMode(MusicPlayer.PlayMode.STEP_MODE);
        player.start();
        Thread.sleep(600);
        // After 600 ms the tick is still 0, which shows the music holds until it is stepped.
        assertEquals(0, player.getCurrentTick());

        player.advanceBar();
        Thread.sleep(300);
        assertEquals(1, player.getCurrentTick());
        player.advanceBar();
        Thread.sleep(300);
        // From inside a cycle the next step is the next cycle's inhale bar.
        assertEquals(5, player.getCurrentTick());
        assertTrue(events.contains("bar 1") && events.contains("bar 5"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("in") || e.startsWith("out")));
    }
}
