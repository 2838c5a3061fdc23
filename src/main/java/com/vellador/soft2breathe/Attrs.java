/*
 * Groups the int arrays that a styled-attribute lookup takes; the three sets are identical, each
 * holding only the fontType attribute.
 */
package com.vellador.soft2breathe;

/**
 * The styleable attribute sets of the app's custom views; index 0 of each is the fontType enum.
 */
public final class Attrs {

    public static final class Styleable {
        public static final int[] Button = {R.attr.fontType};
        public static final int[] EditTxt = {R.attr.fontType};
        public static final int[] TxtView = {R.attr.fontType};
    }
}
