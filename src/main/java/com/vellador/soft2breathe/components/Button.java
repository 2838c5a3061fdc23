/*
 * A button that centers its content and draws its text in a font from the app's Fonts asset
 * folder, chosen by a style attribute. Loaded typefaces go into a static map shared by all Button
 * instances, so later buttons reuse a loaded font instead of reading the file again.
 */
package com.vellador.soft2breathe.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.vellador.soft2breathe.Attrs;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.utils.FontStyle;

import java.util.HashMap;
import java.util.Map;

public class Button extends AppCompatButton {
    private static Map<FontStyle,Typeface> fontCache = new HashMap<>();

    public Button(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.Button);
        // Regular font and centered gravity are applied first, so they remain when the attribute
        // is absent or unreadable.
        setFontType(FontStyle.REGULAR);
        setGravity(Gravity.CENTER);
        if (a != null) {
            for (int k = 0; k < a.getIndexCount(); k++) {
                int attr = a.getIndex(k);
                switch(attr) {
                    // Index 0 is the first attribute of Attrs.Styleable.Button, and its integer
                    // picks a FontStyle by ordinal. A value past the last style throws inside the
                    // try and falls back to REGULAR.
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
            // The asset path is the Fonts folder plus the style's file name; the result is cached
            // under its style before being applied.
            typeface = Typeface.createFromAsset(getContext().getAssets(),"Fonts/" + type.getFileName());
            fontCache.put(type, typeface);
        }
        setTypeface(typeface);
    }
}
