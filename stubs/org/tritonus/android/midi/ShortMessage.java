// Stand-in for the short (channel) MIDI message of the Android MIDI sequencer library.
package org.tritonus.android.midi;

/** A channel message: status, first and second data byte. */
public class ShortMessage extends MidiMessage {
    public ShortMessage(int status, int data1, int data2) {
        super(new byte[]{(byte) status, (byte) data1, (byte) data2});
    }

    /** The message packed low byte first: status | data1 << 8 | data2 << 16. */
    public int getPacked() {
        return (data[0] & 0xff) | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16;
    }
}
