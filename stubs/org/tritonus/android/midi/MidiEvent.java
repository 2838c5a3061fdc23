// Stand-in for the MIDI event (message at a tick) of the Android MIDI sequencer library.
package org.tritonus.android.midi;

public class MidiEvent {
    final MidiMessage message;
    final long tick;

    public MidiEvent(MidiMessage message, long tick) {
        this.message = message;
        this.tick = tick;
    }
}
