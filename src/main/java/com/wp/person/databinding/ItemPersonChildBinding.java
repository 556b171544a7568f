/*
 * Holds typed references to the four text views of the item_person_child layout: tvName, tvCount,
 * tvPoint and tvReceive. The inflate overloads build one child row from that layout through the
 * default binding component, and the one-argument form inflates with no parent and does not
 * attach. bind wraps a view that was already inflated from the same layout and returns it as this
 * type.
 */
package com.wp.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wp.person.R;

public abstract class ItemPersonChildBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvReceive;

  /**
   * The views are taken in alphabetical order of field name, not in the order their slots are
   * filled, so ItemPersonChildBindingImpl passes slot 2 (tvCount) first.
   */
  protected ItemPersonChildBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCount, TextView tvName, TextView tvPoint, TextView tvReceive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvPoint = tvPoint;
    this.tvReceive = tvReceive;
  }

  @NonNull
  public static ItemPersonChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemPersonChildBinding>inflateInternal(inflater, R.layout.item_person_child, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPersonChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPersonChildBinding bind(@NonNull View view) {
    return (ItemPersonChildBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_person_child);
  }
}
