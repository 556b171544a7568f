/*
 * Typed handle onto the line list fragment layout. It exposes the list and its refresh layout,
 * three numbered groups of RelativeLayout, TextView and View, the rlIndication container and two
 * more text views as final fields. Its inflate and bind entry points create or wrap the view tree
 * for R.layout.fragment_line with the default component.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.R;
import com.cydanix.app.ui.main.line.BaseSmartRefreshLayout;

public abstract class FragmentLineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final BaseSmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final LinearLayout rlIndication;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvChooseMode;

  @NonNull
  public final TextView tvChooseNetEnv;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * The subclass passes fourteen views in this order, taken from slots 1 to 14 of its array; view1
   * to view3 are plain View instances.
   */
  protected FragmentLineBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, BaseSmartRefreshLayout refreshLayout, RelativeLayout rl1, RelativeLayout rl2, RelativeLayout rl3, LinearLayout rlIndication, TextView tv1, TextView tv2, TextView tv3, TextView tvChooseMode, TextView tvChooseNetEnv, View view1, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rlIndication = rlIndication;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvChooseMode = tvChooseMode;
    this.tvChooseNetEnv = tvChooseNetEnv;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Returns the binding the mapper builds for "fragment_line" through DataBindingUtil.
    return ViewDataBinding.<FragmentLineBinding>inflateInternal(inflater, R.layout.fragment_line, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static FragmentLineBinding bind(@NonNull View view) {
    // Throws IllegalArgumentException unless the view's tag is "layout/fragment_line_0".
    return (FragmentLineBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_line);
  }
}
