/*
 * Declares typed references to the sleep-diary screen's views. These are a scroll view, a back
 * icon, a month label with a day strip, and an add-entry label. They also include title and
 * container pairs for sleep quality, being bothered during the day, sleeping-pill use and session
 * performance. sleepQuality is the app's SleepQualityGraph, so callers fill it with addItem and
 * empty it with clear. A subclass locates the views and passes them to the protected constructor,
 * which stores them once; no inflate factory is declared here.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.vellador.soft2breathe.components.SleepQualityGraph;
import com.vellador.soft2breathe.components.TxtView;

public abstract class SleepDiaryBinding extends ViewDataBinding {
    public final LinearLayout usedSleepingPill;

    public final RelativeLayout usedSleepingPillContainer;

    public final TxtView usedSleepingPillTitle;

    public final TxtView addEntry;

    public final AppCompatImageView back;

    public final LinearLayout botheredDuringDay;

    public final RelativeLayout botheredDuringDayContainer;

    public final TxtView botheredDuringDayTitle;

    public final LinearLayout daysInMonth;

    public final TxtView month;

    /**
     * The subclass fills this field from the view whose id is scroll.
     */
    public final ScrollView scrollView;

    public final LinearLayout sessionPerformance;

    public final LinearLayout sessionPerformanceContainer;

    public final TxtView sessionPerformanceTitle;

    public final SleepQualityGraph sleepQuality;

    public final TxtView sleepQualityTitle;

    /**
     * Views must arrive in this fixed order. Several neighbours share a type, such as the
     * LinearLayout and RelativeLayout pairs, so a swapped argument compiles but binds the wrong
     * view.
     */
    protected SleepDiaryBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
                                LinearLayout usedSleepingPill, RelativeLayout usedSleepingPillContainer, TxtView usedSleepingPillTitle,
                                TxtView addEntry, AppCompatImageView back, LinearLayout botheredDuringDay, RelativeLayout botheredDuringDayContainer,
                                TxtView botheredDuringDayTitle, LinearLayout daysInMonth, TxtView month, ScrollView scrollView, LinearLayout sessionPerformance,
                                LinearLayout sessionPerformanceContainer, TxtView sessionPerformanceTitle, SleepQualityGraph sleepQuality,
                                TxtView sleepQualityTitle) {
        super(bindingComponent, root_, localFieldCount);
        this.usedSleepingPill = usedSleepingPill;
        this.usedSleepingPillContainer = usedSleepingPillContainer;
        this.usedSleepingPillTitle = usedSleepingPillTitle;
        this.addEntry = addEntry;
        this.back = back;
        this.botheredDuringDay = botheredDuringDay;
        this.botheredDuringDayContainer = botheredDuringDayContainer;
        this.botheredDuringDayTitle = botheredDuringDayTitle;
        this.daysInMonth = daysInMonth;
        this.month = month;
        this.scrollView = scrollView;
        this.sessionPerformance = sessionPerformance;
        this.sessionPerformanceContainer = sessionPerformanceContainer;
        this.sessionPerformanceTitle = sessionPerformanceTitle;
        this.sleepQuality = sleepQuality;
        this.sleepQualityTitle = sleepQualityTitle;
    }
}
