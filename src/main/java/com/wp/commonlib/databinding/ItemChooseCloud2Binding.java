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
import com.wp.commonlib.views.NetImageView;
import com.wp.commonlib.R;

public abstract class ItemChooseCloud2Binding extends ViewDataBinding {
  @NonNull
  public final NetImageView imgIcon;

  @NonNull
  public final RoundLinearLayout llInfo;

  @NonNull
  public final TextView tvInfo;

  protected ItemChooseCloud2Binding(Object _bindingComponent, View _root, int _localFieldCount, NetImageView imgIcon, RoundLinearLayout llInfo, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.llInfo = llInfo;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ItemChooseCloud2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemChooseCloud2Binding>inflateInternal(inflater, R.layout.item_choose_cloud2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChooseCloud2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChooseCloud2Binding bind(@NonNull View view) {
    return (ItemChooseCloud2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_choose_cloud2);
  }
}
