/*
 * Gives typed access to the breathe screen's views: an arc image inside an ArcLayout, and a
 * breathe button. It also holds labels for the title, timer, end and breaths per minute, plus a
 * settings row with its icon and label. A subclass resolves the views and passes them through the
 * protected constructor, which first initialises ViewDataBinding with the component, root and
 * observed-field count.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.vellador.soft2breathe.components.TxtView;

import xyz.sahildave.arclayout.ArcLayout;

public abstract class BreatheBinding extends ViewDataBinding {
  public final AppCompatImageView arcImage;

  public final ArcLayout arcLayout;

  public final TxtView bpmLabel;

  /**
   * Typed as a plain View, so callers get only View methods, such as setting a click listener,
   * without a cast.
   */
  public final View breatheButton;

  public final TxtView breathsPerMinuteLabel;

  public final TxtView endLabel;

  public final LinearLayout settingsLayout;

  public final AppCompatImageView settingsIcon;

  public final TxtView settingsLabel;

  public final TxtView timerLabel;

  public final TxtView titleLabel;

  protected BreatheBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView arcImage, ArcLayout arcLayout, TxtView bpmLabel, View breatheButton,
      TxtView breathsPerMinuteLabel, TxtView endLabel, LinearLayout settingsLayout,
      AppCompatImageView settingsIcon, TxtView settingsLabel, TxtView timerLabel,
      TxtView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcImage = arcImage;
    this.arcLayout = arcLayout;
    this.bpmLabel = bpmLabel;
    this.breatheButton = breatheButton;
    this.breathsPerMinuteLabel = breathsPerMinuteLabel;
    this.endLabel = endLabel;
    this.settingsLayout = settingsLayout;
    this.settingsIcon = settingsIcon;
    this.settingsLabel = settingsLabel;
    this.timerLabel = timerLabel;
    this.titleLabel = titleLabel;
  }
}
