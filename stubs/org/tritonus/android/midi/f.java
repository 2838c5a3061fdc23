// Stand-in for the MIDI device of the Android MIDI sequencer library, with its receiver interface.
package org.tritonus.android.midi;

public interface f {
    /** Receives the messages a device sends. */
    interface a_2 {
        void a(f sender, i message, long timestamp);
    }
}
