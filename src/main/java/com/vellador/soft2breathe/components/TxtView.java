/*
 * A text view drawn in a font from the app's Fonts assets, picked by a style attribute and
 * defaulting to regular. Loaded typefaces sit in a static map shared by every TxtView, including
 * those held by the screen bindings, so a cached font file is not read again.
 */
package com.vellador.soft2breathe.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.vellador.soft2breathe.Attrs;
import com.vellador.soft2breathe.utils.FontStyle;

import java.util.HashMap;
import java.util.Map;

public class TxtView extends AppCompatTextView {
    private static Map<FontStyle,Typeface> fontCache = new HashMap<>();

    public TxtView(Context context, AttributeSet attrs) {
        // A default style of 0 means no theme attribute supplies defaults, unlike Button and
        // EditTxt.
        this(context, attrs, 0);
    }

    public TxtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.TxtView);
        setFontType(FontStyle.REGULAR);
        if (a != null) {
            for (int k = 0; k < a.getIndexCount(); k++) {
                int attr = a.getIndex(k);
                switch(attr) {
                    // Index 0 is the first attribute in Attrs.Styleable.TxtView, and the integer
                    // is a FontStyle ordinal. An invalid value, for example -1, triggers the catch
                    // and is replaced by REGULAR.
                    case 0:
                        FontStyle fontStyle;
                        try{
                            fontStyle = FontStyle.values()[a.getInteger(attr, 0)];
                        }
                        catch(Exception e){
                            fontStyle = FontStyle.REGULAR;
                        }
                        setFontType(fontStyle);
                        break;
                }
            }
        }

        if (a != null) {
            a.recycle();
        }
    }
    private void setFontType(FontStyle type) {
        Typeface typeface = fontCache.get(type);
        if(typeface == null){
            typeface = Typeface.createFromAsset(getContext().getAssets(),"Fonts/" + type.getFileName());
            fontCache.put(type, typeface);
        }
        setTypeface(typeface);
    }
}
