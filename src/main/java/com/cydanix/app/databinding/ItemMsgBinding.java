/*
 * Gives typed access to the item_msg layout: its root LinearLayout and a single text view, both
 * stored by the protected constructor that ItemMsgBindingImpl calls. inflate builds a new tree;
 * bind wraps an existing one.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;

public abstract class ItemMsgBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvMsg;

  /**
   * llRoot is the layout's root view, passed from slot 0 of the subclass's bindings array.
   */
  protected ItemMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llRoot, TextView tvMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemMsgBinding>inflateInternal(inflater, R.layout.item_msg, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  public static ItemMsgBinding bind(@NonNull View view) {
    return (ItemMsgBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_msg);
  }
}
