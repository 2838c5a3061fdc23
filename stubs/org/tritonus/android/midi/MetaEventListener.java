// Stand-in for the meta event listener of the Android MIDI sequencer library.
package org.tritonus.android.midi;

public interface MetaEventListener {
    void meta(MetaMessage meta);
}
