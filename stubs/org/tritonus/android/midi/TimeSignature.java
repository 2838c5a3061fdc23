// Stand-in for the time signature of the Android MIDI sequencer library.
package org.tritonus.android.midi;

/** A numerator over a denominator, e.g. 3/4. */
public class TimeSignature {
    public final int numerator;
    public final int denominator;

    TimeSignature(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }
}
