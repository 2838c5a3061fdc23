/*
 * Holds one WebView as a public final field, set through the protected constructor after
 * ViewDataBinding is initialised with the component, root and observed-field count.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;

public abstract class WebViewBinding extends ViewDataBinding {
  public final WebView webView;

  protected WebViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
