// Stand-in for the meta MIDI message of the Android MIDI sequencer library.
package org.tritonus.android.midi;

/** A meta message in raw form: 0xFF, the meta type, then the data bytes (no length field). */
public class MetaMessage extends MidiMessage {
    public MetaMessage(byte[] raw, boolean copy) {
        super(copy ? raw.clone() : raw);
    }

    /** The meta type, e.g. 0x2F for end of track. */
    public int getType() {
        return data[1] & 0xff;
    }

    /** The raw bytes as constructed; a copy when asked. */
    public byte[] getMessage(boolean copy) {
        return copy ? data.clone() : data;
    }
}
