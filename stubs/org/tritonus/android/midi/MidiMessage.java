// Stand-in for the MIDI message base class of the Android MIDI sequencer library.
package org.tritonus.android.midi;

/** A MIDI message held as its raw bytes. */
public class MidiMessage {
    protected final byte[] data;

    protected MidiMessage(byte[] data) {
        this.data = data;
    }
}
