/*
 * Typed handle onto the login screen layout that exposes each view carrying an id as a final field
 * and offers static ways to create or attach the binding. inflate builds the views from
 * R.layout.activity_login and returns the binding the mapper creates for it. bind wraps a view
 * tree that was already inflated, and both paths use the default binding component.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final ImageView imgEye;

  @NonNull
  public final RoundRelativeLayout rlCopy;

  @NonNull
  public final RoundRelativeLayout rlEye;

  @NonNull
  public final RoundRelativeLayout rlWeibo;

  @NonNull
  public final RoundRelativeLayout rlWeixin;

  @NonNull
  public final RoundRelativeLayout rlqq;

  @NonNull
  public final RoundTextView tvCopyAccount;

  @NonNull
  public final RoundTextView tvCopyPassword;

  @NonNull
  public final RoundTextView tvForgetPwd;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final RoundTextView tvRegister;

  @NonNull
  public final TextView tvYouke;

  /**
   * Only the subclass calls this, passing the views it found in the inflated tree in exactly this
   * order. _localFieldCount is the number of observed fields the base class tracks, and the
   * subclass passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbPrivacy, EditText etName, EditText etPwd, ImageView imgEye, RoundRelativeLayout rlCopy, RoundRelativeLayout rlEye, RoundRelativeLayout rlWeibo, RoundRelativeLayout rlWeixin, RoundRelativeLayout rlqq, RoundTextView tvCopyAccount, RoundTextView tvCopyPassword, RoundTextView tvForgetPwd, TextView tvLogin, TextView tvPrivacy, RoundTextView tvRegister, TextView tvYouke) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPrivacy = cbPrivacy;
    this.etName = etName;
    this.etPwd = etPwd;
    this.imgEye = imgEye;
    this.rlCopy = rlCopy;
    this.rlEye = rlEye;
    this.rlWeibo = rlWeibo;
    this.rlWeixin = rlWeixin;
    this.rlqq = rlqq;
    this.tvCopyAccount = tvCopyAccount;
    this.tvCopyPassword = tvCopyPassword;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
    this.tvYouke = tvYouke;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root carries no layout params from a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // Throws IllegalArgumentException when the view's tag is not "layout/activity_login_0",
    // because the mapper checks that tag.
    return (ActivityLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login);
  }
}
