/*
 * Gives typed access to the item_line layout's root LineRootView and its two text views, stored by
 * the protected constructor that ItemLineBindingImpl calls. inflate and bind are the factories;
 * the one-argument inflate passes no parent and does not attach.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.cydanix.app.ui.main.line.LineRootView;

public abstract class ItemLineBinding extends ViewDataBinding {
  @NonNull
  public final LineRootView rlRoot;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvLine;

  /**
   * rlRoot is the layout's root view itself, so the binding has no separate root field.
   */
  protected ItemLineBinding(Object _bindingComponent, View _root, int _localFieldCount, LineRootView rlRoot, TextView tvDelay, TextView tvLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRoot = rlRoot;
    this.tvDelay = tvDelay;
    this.tvLine = tvLine;
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemLineBinding>inflateInternal(inflater, R.layout.item_line, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLineBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_line instead of inflating a new one.
    return (ItemLineBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_line);
  }
}
