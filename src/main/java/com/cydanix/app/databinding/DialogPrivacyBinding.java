/*
 * Typed handle onto the privacy dialog layout that holds two buttons, a progress bar, the rlType
 * layout and four text views as final fields. Its inflate and bind entry points build or wrap the
 * view tree for R.layout.dialog_privacy with the default component.
 */
package com.cydanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.flyco.roundview.RoundTextView;

public abstract class DialogPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextView btn1;

  @NonNull
  public final RoundTextView btn2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RoundTextView tvType;

  /**
   * Views arrive in a fixed order that matches the parameter list. _localFieldCount goes to the
   * base class as the number of observed fields.
   */
  protected DialogPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundTextView btn1, RoundTextView btn2, ProgressBar progress, RelativeLayout rlType, TextView tvContent, TextView tvHint, TextView tvTitle, RoundTextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.progress = progress;
    this.rlType = rlType;
    this.tvContent = tvContent;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Resolves through the mapper, whose "dialog_privacy" case builds the concrete binding.
    return ViewDataBinding.<DialogPrivacyBinding>inflateInternal(inflater, R.layout.dialog_privacy, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPrivacyBinding bind(@NonNull View view) {
    // Throws IllegalArgumentException unless the view's tag is "layout/dialog_privacy_0".
    return (DialogPrivacyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_privacy);
  }
}
