/*
 * Holds the diary intro screen's back button, skip label and question pager, a
 * NonSwipeableViewPager, as public final fields. These are set once through the protected
 * constructor after ViewDataBinding is initialised.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.vellador.soft2breathe.components.NonSwipeableViewPager;
import com.vellador.soft2breathe.components.TxtView;

public abstract class DiaryIntroBinding extends ViewDataBinding {
  public final AppCompatImageView backButton;

  public final NonSwipeableViewPager questionsPager;

  public final TxtView skipLabel;

  /**
   * A null argument is stored as is.
   */
  protected DiaryIntroBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, NonSwipeableViewPager questionsPager, TxtView skipLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.questionsPager = questionsPager;
    this.skipLabel = skipLabel;
  }
}
