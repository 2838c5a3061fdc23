// Stand-in for the MIDI track of the Android MIDI sequencer library: events gathered before the track joins a sequence.
package org.tritonus.android.midi;

import java.util.ArrayList;

public class Track {
    final ArrayList<MidiEvent> events = new ArrayList<>();

    /** Reserves room for the given number of events. */
    public void ensureCapacity(int capacity) {
        events.ensureCapacity(capacity);
    }

    /** Adds an event. */
    public void add(MidiEvent event) {
        events.add(event);
    }
}
