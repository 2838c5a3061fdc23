// Stand-in for the MIDI track of the Android MIDI sequencer library: events gathered before the track joins a sequence.
package org.tritonus.android.midi;

import java.util.ArrayList;

public class p {
    final ArrayList<g> events = new ArrayList<>();

    /** Reserves room for the given number of events. */
    public void a(int capacity) {
        events.ensureCapacity(capacity);
    }

    /** Adds an event. */
    public void b(g event) {
        events.add(event);
    }
}
