/*
 * Typed handle onto the main screen layout that exposes its four HomeCheckLinearLayout containers
 * as final fields. Its inflate and bind entry points use R.layout.activity_main and the default
 * binding component.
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
import com.cydanix.app.view.HomeCheckLinearLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final HomeCheckLinearLayout llBuy;

  @NonNull
  public final HomeCheckLinearLayout llHome;

  @NonNull
  public final HomeCheckLinearLayout llLine;

  @NonNull
  public final HomeCheckLinearLayout llMy;

  /**
   * The subclass passes the containers in the order llBuy, llHome, llLine, llMy, which matches
   * slots 1 to 4 of its bindings array.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, HomeCheckLinearLayout llBuy, HomeCheckLinearLayout llHome, HomeCheckLinearLayout llLine, HomeCheckLinearLayout llMy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBuy = llBuy;
    this.llHome = llHome;
    this.llLine = llLine;
    this.llMy = llMy;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Fails with IllegalArgumentException unless the view's tag reads "layout/activity_main_0".
    return (ActivityMainBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
