// Stand-in for the musical position (bar, beat, tick) of the Android MIDI sequencer library that MusicPlayer uses.
package org.tritonus.android.midi;

/** A position in a sequence: a bar, a beat within the bar, a tick within the beat. */
public class Position {
    public long bar;
    public int beat;
    public int tick;

    public Position(long bar, int beat, int tick) {
        this.bar = bar;
        this.beat = beat;
        this.tick = tick;
    }
}
