/*
 * Gives typed access to the name and time text views of layout_user_info, stored by the protected
 * constructor that LayoutUserInfoBindingImpl calls. The root view is not exposed as a field.
 * inflate builds a new tree; bind wraps an existing one.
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

public abstract class LayoutUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * tvName and tvTime come from slots 1 and 2 of the subclass's bindings array, in that order.
   */
  protected LayoutUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static LayoutUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutUserInfoBinding>inflateInternal(inflater, R.layout.layout_user_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutUserInfoBinding bind(@NonNull View view) {
    // Uses the view as it is; nothing is inflated.
    return (LayoutUserInfoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_user_info);
  }
}
