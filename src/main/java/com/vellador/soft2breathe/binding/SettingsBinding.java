/*
 * Exposes the views of a settings screen as typed final fields. These are the title and back
 * image, rows for language, session duration and weekly minutes with their value texts and arrow
 * images, a separator, and a view with the ID none. A subclass resolves them and passes them in
 * through the protected constructor.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class SettingsBinding extends ViewDataBinding {
    public final AppCompatImageView arrow2;
    public final AppCompatImageView arrow3;
    public final AppCompatImageView arrow4;
    public final AppCompatImageView back;
    public final RelativeLayout changeLanguage;
    public final TxtView duration;
    public final View firstSeparator;
    public final TxtView language;
    public final View none;
    public final RelativeLayout sessionDuration;
    public final TxtView title;
    public final RelativeLayout weeklyMinutes;
    public final TxtView weeklyMinutesText;
    /**
     * The thirteen views arrive by position. arrow2, arrow3, arrow4 and back are all
     * AppCompatImageView, and the three rows are all RelativeLayout, so a swapped argument still
     * compiles but attaches a field to the wrong row.
     */
    protected SettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                              AppCompatImageView arrow2, AppCompatImageView arrow3, AppCompatImageView arrow4,
                              AppCompatImageView back, RelativeLayout changeLanguage, TxtView duration,
                              View firstSeparator, TxtView language, View none, RelativeLayout sessionDuration,
                              TxtView title, RelativeLayout weeklyMinutes, TxtView weeklyMinutesText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow2 = arrow2;
        this.arrow3 = arrow3;
        this.arrow4 = arrow4;
        this.back = back;
        this.changeLanguage = changeLanguage;
        this.duration = duration;
        this.firstSeparator = firstSeparator;
        this.language = language;
        this.none = none;
        this.sessionDuration = sessionDuration;
        this.title = title;
        this.weeklyMinutes = weeklyMinutes;
        this.weeklyMinutesText = weeklyMinutesText;
    }
}
