/*
 * Exposes the arrows screen's title, back arrow and four further arrow images as public final
 * fields. A subclass fills them once through the protected constructor, after ViewDataBinding is
 * initialised with the component, root and observed-field count.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ArrowsBinding extends ViewDataBinding {
  public final AppCompatImageView arrowOne;

  public final AppCompatImageView arrowTwo;

  public final AppCompatImageView arrowThree;

  public final AppCompatImageView arrowFour;

  public final AppCompatImageView backArrow;

  public final TxtView titleLabel;

  /**
   * Nothing here checks the arguments, so a view the subclass passes as null stays null in its
   * field.
   */
  protected ArrowsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView arrowOne, AppCompatImageView arrowTwo, AppCompatImageView arrowThree,
      AppCompatImageView arrowFour, AppCompatImageView backArrow, TxtView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowOne = arrowOne;
    this.arrowTwo = arrowTwo;
    this.arrowThree = arrowThree;
    this.arrowFour = arrowFour;
    this.backArrow = backArrow;
    this.titleLabel = titleLabel;
  }
}
