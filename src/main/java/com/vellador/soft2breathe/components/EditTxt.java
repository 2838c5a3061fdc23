package com.vellador.soft2breathe.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.vellador.soft2breathe.Attrs;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.utils.FontStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit field that loads its typeface from assets, chosen by a styleable attribute.
 */
public class EditTxt extends AppCompatEditText {
    /**
     * Shared by every EditTxt, so each style's font file is read from assets only once.
     */
    private static Map<FontStyle,Typeface> fontCache = new HashMap<>();

    public EditTxt(Context context, AttributeSet i) {
        this(context, i, R.attr.editTextStyle);
    }

    public EditTxt(Context context, AttributeSet i, int defStyle) {
        super(context, i, defStyle);
        applyAttributes(i);
    }

    private void applyAttributes(AttributeSet i) {

        TypedArray a = getContext().obtainStyledAttributes(i, Attrs.Styleable.EditTxt);
        // REGULAR is applied first so it stays when the attribute is absent.
        setFontType(FontStyle.REGULAR);
        if (a != null) {
            for (int k = 0; k < a.getIndexCount(); k++) {
                int b = a.getIndex(k);
                switch(b) {
                    // Attribute index 0 is read as an ordinal into FontStyle.values().
                    case 0:
                        FontStyle fontStyle;
                        try{
                            fontStyle = FontStyle.values()[a.getInteger(b, 0)];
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
            // The file is looked up under assets at "Fonts/" plus the style's file name.
            typeface = Typeface.createFromAsset(getContext().getAssets(),"Fonts/" + type.getFileName());
            fontCache.put(type, typeface);
        }
        setTypeface(typeface);
    }
}
