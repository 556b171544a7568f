/*
 * Declares typed view references for the item_choose_net_env row: a rounded root container and two
 * text views, one for a name and one for a delay. Instances come from inflate, which inflates the
 * layout through the data binding runtime with its default component, or from bind, which attaches
 * to a view that is already inflated; ItemChooseNetEnvBindingImpl fills the three fields.
 */
package com.wp.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.wp.commonlib.R;

public abstract class ItemChooseNetEnvBinding extends ViewDataBinding {
  @NonNull
  public final RoundLinearLayout llRoot;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvName;

  protected ItemChooseNetEnvBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundLinearLayout llRoot, TextView tvDelay, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvDelay = tvDelay;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemChooseNetEnvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemChooseNetEnvBinding>inflateInternal(inflater, R.layout.item_choose_net_env, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChooseNetEnvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row has no parent layout params until an adapter
    // attaches it.
    return inflate(inflater, null, false);
  }

  public static ItemChooseNetEnvBinding bind(@NonNull View view) {
    return (ItemChooseNetEnvBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_choose_net_env);
  }
}
