/*
 * Gives typed access to the views of the fragment_my layout. The inflate and bind factories build
 * a binding through the data binding library. FragmentMyBindingImpl, below, extends this class and
 * passes each view into the protected constructor, which stores it in a final public field.
 * Callers then reach the views through these fields instead of looking them up by id. The layout
 * declares no variables, so a binding only holds views.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydanix.app.R;
import com.cydanix.app.view.UserInfoView;

public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLogin;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvHasNewUpdate;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLinkUs;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacySdk;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvWebsite2;

  @NonNull
  public final UserInfoView userInfoView;

  /**
   * The parameter order must match the order in which FragmentMyBindingImpl casts slots 1 to 17 of
   * its bindings array. _localFieldCount is the number of observed fields, which that subclass
   * passes as 0.
   */
  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgLogin, LinearLayout llCheckUpdate, LinearLayout llLogin, TextView tvHasNewUpdate, TextView tvHelp, TextView tvLinkUs, TextView tvLog, TextView tvLogout, TextView tvPerson, TextView tvPrivacy, TextView tvPrivacySdk, TextView tvRule, TextView tvShare, TextView tvVersion, TextView tvWebsite, TextView tvWebsite2, UserInfoView userInfoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogin = imgLogin;
    this.llCheckUpdate = llCheckUpdate;
    this.llLogin = llLogin;
    this.tvHasNewUpdate = tvHasNewUpdate;
    this.tvHelp = tvHelp;
    this.tvLinkUs = tvLinkUs;
    this.tvLog = tvLog;
    this.tvLogout = tvLogout;
    this.tvPerson = tvPerson;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacySdk = tvPrivacySdk;
    this.tvRule = tvRule;
    this.tvShare = tvShare;
    this.tvVersion = tvVersion;
    this.tvWebsite = tvWebsite;
    this.tvWebsite2 = tvWebsite2;
    this.userInfoView = userInfoView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates fragment_my with the default binding component. With attachToRoot false, the parent
    // only supplies layout parameters, and the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentMyBinding>inflateInternal(inflater, R.layout.fragment_my, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentMyBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_my rather than inflating a new one; the cast
    // holds only for a view of that layout.
    return (FragmentMyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_my);
  }
}
