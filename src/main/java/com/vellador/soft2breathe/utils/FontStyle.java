/*
 * Pairs each text font style with the name of its font file, read back through getFileName.
 */
package com.vellador.soft2breathe.utils;

/**
 * Font styles of the app's text views, in the order of the fontType attribute's values. Each file
 * lies under assets/Fonts/.
 */
public enum FontStyle {
    REGULAR("Regular.ttf"),
    BOLD("Bold.ttf");

    private final String fileName;

    FontStyle(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
