/*
 * Typed handle onto the message list layout, whose only named view is the RecyclerView field list.
 * Its inflate and bind entry points go through the default component and R.layout.activity_msg.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.R;

public abstract class ActivityMsgBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * list is the layout's root view, since the subclass takes it from slot 0.
   */
  protected ActivityMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityMsgBinding>inflateInternal(inflater, R.layout.activity_msg, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMsgBinding bind(@NonNull View view) {
    // Throws IllegalArgumentException if the view's tag is not "layout/activity_msg_0".
    return (ActivityMsgBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_msg);
  }
}
