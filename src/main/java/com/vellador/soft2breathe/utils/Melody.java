/*
 * Names the MIDI file and soundfont of each melody. fromIndex turns a 1-based choice into a
 * constant, and the soundfont is read through the static getSoundFontFile.
 */
package com.vellador.soft2breathe.utils;

/**
 * The four session melodies: a MIDI file and the soundfont it plays with, both under assets/midi/.
 */
public enum Melody {
    MELODY1("SHIR1_2614_mix1.mid", "TBDemoSounds.sf2"),
    MELODY2("melody2.mid", "melody2.sf2"),
    MELODY3("melody3.mid", "melody3.sf2"),
    MELODY4("melody4.mid", "melody4.sf2");

    private final String fileName;
    private final String soundFont;

    Melody(String fileName, String soundFont) {
        this.fileName = fileName;
        this.soundFont = soundFont;
    }

    /** The melody for a choice from 1 to 4; any other number gives the first, as the melody dialog shows it. */
    public static Melody fromIndex(int index) {
        // The index is 1-based: 3 gives values()[2], MELODY3, while 0, 5 or any negative number
        // falls back to MELODY1.
        if (index < 1 || index > values().length) {
            return MELODY1;
        }
        return values()[index - 1];
    }

    public String getFileName() {
        return fileName;
    }

    public static String getSoundFontFile(Melody melody) {
        return melody.soundFont;
    }
}
