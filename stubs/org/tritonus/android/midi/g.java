// Stand-in for the MIDI event (message at a tick) of the Android MIDI sequencer library.
package org.tritonus.android.midi;

public class g {
    final i message;
    final long tick;

    public g(i message, long tick) {
        this.message = message;
        this.tick = tick;
    }
}
