/*
 * Typed handle onto the web page layout, whose sole named view is webView, a BuyWebView. Its
 * inflate and bind entry points go through R.layout.activity_web and the default component.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.cydanix.app.ui.web.BuyWebView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final BuyWebView webView;

  /**
   * webView is the layout's root, since the subclass reads it from slot 0.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount, BuyWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    // Throws IllegalArgumentException when the view's tag is not "layout/activity_web_0".
    return (ActivityWebBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_web);
  }
}
