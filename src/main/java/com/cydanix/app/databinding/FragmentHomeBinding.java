/*
 * Gives typed access to the home screen's views and to one bindable value, a HomeFragment.Status.
 * The constructor stores the 21 views that FragmentHomeBindingImpl finds in
 * R.layout.fragment_home. setStatus is abstract: the subclass stores the value, flags it dirty and
 * schedules a rebind that updates the views bound to status. The static inflate and bind factories
 * work as in the other binding classes and pass DataBindingUtil's default component when none is
 * given.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.cydanix.app.R;
import com.cydanix.app.ui.main.home.HomeFragment;
import com.cydanix.app.view.HomeAnimationImageView;
import com.cydanix.app.view.HomeFocusableRoundTextView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * The view fields are ordered alphabetically, and the constructor parameters follow the same
   * order. They do not follow the slot numbers the subclass uses.
   */
  @NonNull
  public final ImageView img;

  @NonNull
  public final HomeAnimationImageView imgAnimation;

  @NonNull
  public final ImageView imgDefault;

  @NonNull
  public final ImageView imgSuccess;

  @NonNull
  public final ImageView imgSwitch;

  @NonNull
  public final LinearLayout llChooseLine;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RoundRelativeLayout rlStart;

  @NonNull
  public final SwitchCompat switchAll;

  @NonNull
  public final HomeFocusableRoundTextView tvAbout;

  @NonNull
  public final HomeFocusableRoundTextView tvAccountManager;

  @NonNull
  public final TextView tvAllApps;

  @NonNull
  public final TextView tvChooseMode;

  @NonNull
  public final HomeFocusableRoundTextView tvCloseEyes;

  @NonNull
  public final HomeFocusableRoundTextView tvCooperate;

  @NonNull
  public final HomeFocusableRoundTextView tvGetVip;

  @NonNull
  public final TextView tvLineName;

  @NonNull
  public final HomeFocusableRoundTextView tvNotice;

  @NonNull
  public final HomeFocusableRoundTextView tvPurchase;

  @NonNull
  public final RoundTextView tvSort;

  @NonNull
  public final HomeFocusableRoundTextView tvToVpnSetting;

  @Bindable
  protected HomeFragment.Status mStatus;

  /**
   * The subclass passes 0 for _localFieldCount because status is a plain field, not an observable.
   * Every view argument is assigned unchecked to the field of the same name, so the argument order
   * must match the field list.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, HomeAnimationImageView imgAnimation, ImageView imgDefault,
      ImageView imgSuccess, ImageView imgSwitch, LinearLayout llChooseLine, LinearLayout llRoot,
      RoundRelativeLayout rlStart, SwitchCompat switchAll, HomeFocusableRoundTextView tvAbout,
      HomeFocusableRoundTextView tvAccountManager, TextView tvAllApps, TextView tvChooseMode,
      HomeFocusableRoundTextView tvCloseEyes, HomeFocusableRoundTextView tvCooperate,
      HomeFocusableRoundTextView tvGetVip, TextView tvLineName, HomeFocusableRoundTextView tvNotice,
      HomeFocusableRoundTextView tvPurchase, RoundTextView tvSort,
      HomeFocusableRoundTextView tvToVpnSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.imgAnimation = imgAnimation;
    this.imgDefault = imgDefault;
    this.imgSuccess = imgSuccess;
    this.imgSwitch = imgSwitch;
    this.llChooseLine = llChooseLine;
    this.llRoot = llRoot;
    this.rlStart = rlStart;
    this.switchAll = switchAll;
    this.tvAbout = tvAbout;
    this.tvAccountManager = tvAccountManager;
    this.tvAllApps = tvAllApps;
    this.tvChooseMode = tvChooseMode;
    this.tvCloseEyes = tvCloseEyes;
    this.tvCooperate = tvCooperate;
    this.tvGetVip = tvGetVip;
    this.tvLineName = tvLineName;
    this.tvNotice = tvNotice;
    this.tvPurchase = tvPurchase;
    this.tvSort = tvSort;
    this.tvToVpnSetting = tvToVpnSetting;
  }

  /**
   * FragmentHomeBindingImpl implements this. The views do not change during the call, only when
   * the scheduled executeBindings runs.
   */
  public abstract void setStatus(@Nullable HomeFragment.Status status);

  @Nullable
  public HomeFragment.Status getStatus() {
    return mStatus;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component. With attachToRoot false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_home and returns the binding for that layout, typed as
    // FragmentHomeBinding.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_home, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The fragment_home id passed here decides which binding class is built, so the view must come
    // from that layout.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
