/*
 * Holds the views of a purchase screen built from R.layout.fragment_buy as public final fields.
 * The fields are filled once by the constructor, which FragmentBuyBindingImpl calls with the views
 * it finds. Static inflate and bind factories create or attach a binding for that layout. The
 * overloads without a component pass DataBindingUtil's default component to the Object-typed
 * overloads. Those overloads call ViewDataBinding.inflateInternal or bind with the fragment_buy
 * layout id. There is no bindable variable, so the class only gives typed access to the views.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.cydanix.app.ui.web.CnWebView;
import com.cydanix.app.view.CheckedView;
import com.cydanix.app.view.EqualRoundTextView;
import com.cydanix.app.view.UserInfoView;

public abstract class FragmentBuyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout app;

  /**
   * The sixteen CheckedView fields are ordered alphabetically by name, which is also their
   * constructor parameter order. It is not the order the views take in the layout, where the week
   * entries come first.
   */
  @NonNull
  public final CheckedView cvJiduOne;

  @NonNull
  public final CheckedView cvJiduThree;

  @NonNull
  public final CheckedView cvJiduTwo;

  @NonNull
  public final CheckedView cvMonthOne;

  @NonNull
  public final CheckedView cvMonthThree;

  @NonNull
  public final CheckedView cvMonthTwo;

  @NonNull
  public final CheckedView cvTehuiHalfYear;

  @NonNull
  public final CheckedView cvTehuiOneYear;

  @NonNull
  public final CheckedView cvTehuiThreeMonth;

  @NonNull
  public final CheckedView cvTehuiThreeWeek;

  @NonNull
  public final CheckedView cvWeekOne;

  @NonNull
  public final CheckedView cvWeekThree;

  @NonNull
  public final CheckedView cvWeekTwo;

  @NonNull
  public final CheckedView cvYearOne;

  @NonNull
  public final CheckedView cvYearThree;

  @NonNull
  public final CheckedView cvYearTwo;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final EqualRoundTextView rvPay;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final UserInfoView userInfo;

  @NonNull
  public final CnWebView web;

  /**
   * FragmentBuyBindingImpl passes 0 for _localFieldCount because no observable fields are tracked.
   * Every view argument goes, unchecked, into the field of the same name. Swapping two CheckedView
   * arguments therefore still compiles but silently swaps the views those fields refer to.
   */
  protected FragmentBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout app, CheckedView cvJiduOne, CheckedView cvJiduThree, CheckedView cvJiduTwo,
      CheckedView cvMonthOne, CheckedView cvMonthThree, CheckedView cvMonthTwo,
      CheckedView cvTehuiHalfYear, CheckedView cvTehuiOneYear, CheckedView cvTehuiThreeMonth,
      CheckedView cvTehuiThreeWeek, CheckedView cvWeekOne, CheckedView cvWeekThree,
      CheckedView cvWeekTwo, CheckedView cvYearOne, CheckedView cvYearThree, CheckedView cvYearTwo,
      ProgressBar pb, RelativeLayout rlBottom, EqualRoundTextView rvPay, TextView tvLogout,
      UserInfoView userInfo, CnWebView web) {
    // ViewDataBinding keeps the root and component and sizes its list of observable-field
    // listeners from _localFieldCount, so this call comes before the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.app = app;
    this.cvJiduOne = cvJiduOne;
    this.cvJiduThree = cvJiduThree;
    this.cvJiduTwo = cvJiduTwo;
    this.cvMonthOne = cvMonthOne;
    this.cvMonthThree = cvMonthThree;
    this.cvMonthTwo = cvMonthTwo;
    this.cvTehuiHalfYear = cvTehuiHalfYear;
    this.cvTehuiOneYear = cvTehuiOneYear;
    this.cvTehuiThreeMonth = cvTehuiThreeMonth;
    this.cvTehuiThreeWeek = cvTehuiThreeWeek;
    this.cvWeekOne = cvWeekOne;
    this.cvWeekThree = cvWeekThree;
    this.cvWeekTwo = cvWeekTwo;
    this.cvYearOne = cvYearOne;
    this.cvYearThree = cvYearThree;
    this.cvYearTwo = cvYearTwo;
    this.pb = pb;
    this.rlBottom = rlBottom;
    this.rvPay = rvPay;
    this.tvLogout = tvLogout;
    this.userInfo = userInfo;
    this.web = web;
  }

  @NonNull
  public static FragmentBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component. As with LayoutInflater, when attachToRoot is false
    // the root only supplies layout params and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_buy and returns the binding for that layout, typed here as
    // FragmentBuyBinding.
    return ViewDataBinding.<FragmentBuyBinding>inflateInternal(inflater, R.layout.fragment_buy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view has no parent and gets no
    // layout params from one.
    return ViewDataBinding.<FragmentBuyBinding>inflateInternal(inflater, R.layout.fragment_buy, null, false, component);
  }

  public static FragmentBuyBinding bind(@NonNull View view) {
    // For a view that was already inflated, so the view must come from fragment_buy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBuyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here decides which binding class is built for the view, so a view from
    // another layout cannot be bound through this method.
    return (FragmentBuyBinding)bind(component, view, R.layout.fragment_buy);
  }
}
