// Stand-in for the Android MIDI library's MidiUnavailableException.
package org.tritonus.android.midi;

public class MidiUnavailableException extends Exception {
    public MidiUnavailableException(String message) {
        super(message);
    }
}
