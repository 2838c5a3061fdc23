// Stand-in for the MIDI device of the Android MIDI sequencer library, with its receiver interface.
package org.tritonus.android.midi;

public interface MidiDevice {
    /** Receives the messages a device sends. */
    interface Receiver {
        void send(MidiDevice sender, MidiMessage message, long timestamp);
    }
}
