/*
 * Holds final references to the seven views of the analysis screen, so callers reach them as
 * fields rather than by id lookups. A subclass finds the views and passes them to the protected
 * constructor once, and the fields are never reassigned after that.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.vellador.soft2breathe.components.TxtView;

public abstract class AnalysisBinding extends ViewDataBinding {
    public final TxtView startSessionButton;
    public final ImageView analysisIcon;
    public final ImageView menuIcon;
    public final TxtView mindfulMinutesCount;
    public final CircularProgressBar progress;
    public final CircularProgressBar progress2;
    public final TxtView sessionPreset;

    protected AnalysisBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TxtView startSessionButton, ImageView analysisIcon, ImageView menuIcon
            , TxtView mindfulMinutesCount, CircularProgressBar progress
            , CircularProgressBar progress2, TxtView sessionPreset) {
        // The base class gets the component, the inflated root and the count of watched local
        // fields before any view field is set; AnalysisBindingImpl passes zero for that count.
        super(bindingComponent, root, localFieldCount);
        this.startSessionButton = startSessionButton;
        this.analysisIcon = analysisIcon;
        this.menuIcon = menuIcon;
        this.mindfulMinutesCount = mindfulMinutesCount;
        this.progress = progress;
        this.progress2 = progress2;
        this.sessionPreset = sessionPreset;
    }
}
