/*
 * Exposes the contact screen's title, back arrow, and mail, chat and call-us rows with their arrow
 * images as public final fields. Subclasses resolve the views and pass them up. ContactBindingImpl
 * passes null for callArrow and callUsLayout, while ContactCallBindingImpl fills all eight. Code
 * holding a ContactBinding must therefore null-check those two fields.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ContactBinding extends ViewDataBinding {
  public final AppCompatImageView backArrow;

  public final AppCompatImageView chatArrow;

  public final AppCompatImageView callArrow;

  public final AppCompatImageView mailArrow;

  public final RelativeLayout callUsLayout;

  public final RelativeLayout chatLayout;

  public final RelativeLayout mailLayout;

  public final TxtView titleLabel;

  /**
   * Stores each argument unchanged, null included.
   */
  protected ContactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backArrow, AppCompatImageView chatArrow, AppCompatImageView callArrow,
      AppCompatImageView mailArrow, RelativeLayout callUsLayout, RelativeLayout chatLayout,
      RelativeLayout mailLayout, TxtView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.chatArrow = chatArrow;
    this.callArrow = callArrow;
    this.mailArrow = mailArrow;
    this.callUsLayout = callUsLayout;
    this.chatLayout = chatLayout;
    this.mailLayout = mailLayout;
    this.titleLabel = titleLabel;
  }
}
