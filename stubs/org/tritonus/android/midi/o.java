// Stand-in for the time signature of the Android MIDI sequencer library.
package org.tritonus.android.midi;

/** Numerator b over denominator c, e.g. 3/4. */
public class o {
    public final int b;
    public final int c;

    o(int numerator, int denominator) {
        b = numerator;
        c = denominator;
    }
}
