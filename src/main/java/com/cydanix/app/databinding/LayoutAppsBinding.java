/*
 * Binding for layout_apps, which has no views with ids and no variables, so it carries only the
 * root view. inflate builds a new tree; bind wraps an existing one.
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

public abstract class LayoutAppsBinding extends ViewDataBinding {
  /**
   * No view parameters: the subclass passes only the component, the root and 0 observed fields.
   */
  protected LayoutAppsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutAppsBinding>inflateInternal(inflater, R.layout.layout_apps, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  public static LayoutAppsBinding bind(@NonNull View view) {
    return (LayoutAppsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_apps);
  }
}
