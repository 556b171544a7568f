/*
 * Holds typed references to the two views of the item_person layout, tvType for a section's title
 * and listChild for its nested list. The two inflate overloads build a row from that layout
 * through the default binding component; the one-argument form inflates with no parent and does
 * not attach. bind wraps a view that was already inflated from the same layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.wp.person.R;

public abstract class ItemPersonBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listChild;

  @NonNull
  public final TextView tvType;

  protected ItemPersonBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView listChild, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listChild = listChild;
    this.tvType = tvType;
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal's result is used as this type, so R.layout.item_person must resolve to a
    // subclass of it, such as ItemPersonBindingImpl.
    return ViewDataBinding.<ItemPersonBinding>inflateInternal(inflater, R.layout.item_person, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPersonBinding bind(@NonNull View view) {
    return (ItemPersonBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_person);
  }
}
