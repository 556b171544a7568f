package com.wp.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wp.commonlib.R;

public abstract class ItemChooseCloudBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvInfo;

  protected ItemChooseCloudBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ItemChooseCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemChooseCloudBinding>inflateInternal(inflater, R.layout.item_choose_cloud, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChooseCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChooseCloudBinding bind(@NonNull View view) {
    return (ItemChooseCloudBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_choose_cloud);
  }
}
