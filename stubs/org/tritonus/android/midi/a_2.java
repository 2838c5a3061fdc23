// Stand-in for the musical position (bar, beat, tick) of the Android MIDI sequencer library that MusicPlayer uses.
package org.tritonus.android.midi;

/** A position in a sequence: bar a, beat b within the bar, tick c within the beat. */
public class a_2 {
    public long a;
    public int b;
    public int c;

    public a_2(long bar, int beat, int tick) {
        a = bar;
        b = beat;
        c = tick;
    }
}
