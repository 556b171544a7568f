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

public abstract class ItemChooseApiBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView imgDelayHttp;

  @NonNull
  public final NetImageView imgDelayHttps;

  @NonNull
  public final NetImageView imgHttp;

  @NonNull
  public final NetImageView imgHttps;

  @NonNull
  public final NetImageView imgRequestHttp;

  @NonNull
  public final NetImageView imgRequestHttps;

  @NonNull
  public final RoundLinearLayout llRoot;

  @NonNull
  public final TextView tvDelayHttp;

  @NonNull
  public final TextView tvDelayHttpRequest;

  @NonNull
  public final TextView tvDelayHttps;

  @NonNull
  public final TextView tvDelayHttpsRequest;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRefresh;

  protected ItemChooseApiBinding(Object _bindingComponent, View _root, int _localFieldCount, NetImageView imgDelayHttp, NetImageView imgDelayHttps, NetImageView imgHttp, NetImageView imgHttps, NetImageView imgRequestHttp, NetImageView imgRequestHttps, RoundLinearLayout llRoot, TextView tvDelayHttp, TextView tvDelayHttpRequest, TextView tvDelayHttps, TextView tvDelayHttpsRequest, TextView tvEnter, TextView tvName, TextView tvRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgDelayHttp = imgDelayHttp;
    this.imgDelayHttps = imgDelayHttps;
    this.imgHttp = imgHttp;
    this.imgHttps = imgHttps;
    this.imgRequestHttp = imgRequestHttp;
    this.imgRequestHttps = imgRequestHttps;
    this.llRoot = llRoot;
    this.tvDelayHttp = tvDelayHttp;
    this.tvDelayHttpRequest = tvDelayHttpRequest;
    this.tvDelayHttps = tvDelayHttps;
    this.tvDelayHttpsRequest = tvDelayHttpsRequest;
    this.tvEnter = tvEnter;
    this.tvName = tvName;
    this.tvRefresh = tvRefresh;
  }

  @NonNull
  public static ItemChooseApiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemChooseApiBinding>inflateInternal(inflater, R.layout.item_choose_api, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChooseApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChooseApiBinding bind(@NonNull View view) {
    return (ItemChooseApiBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_choose_api);
  }
}
