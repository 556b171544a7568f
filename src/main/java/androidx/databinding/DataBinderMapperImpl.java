/*
 * Maps each binding layout's resource id to a short layout name, then uses that name both to check
 * the root view's tag and to pick the binding class to construct. The same name table serves the
 * reverse lookup from a root tag back to a layout id, and two fixed variable ids are turned into
 * names. The table is filled once in the static block and only read afterwards. The bindings'
 * inflate and bind calls reach getDataBinder through DataBindingUtil.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.cydanix.app.R;

/**
 * Written in place of the mapper the data binding compiler generates: DataBindingUtil loads it by
 * this name and asks it for the binding of each binding layout, by layout id or by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id. Each value is the name embedded in the expected root tag
   * "layout/<name>_0" and matched by the switch in getDataBinder, so a new entry needs its own
   * case there or it falls to the default branch.
   */
  private static final SparseArray<String> LAYOUTS = new SparseArray<>();

  static {
    LAYOUTS.put(R.layout.activity_login, "activity_login");
    LAYOUTS.put(R.layout.activity_main, "activity_main");
    LAYOUTS.put(R.layout.activity_msg, "activity_msg");
    LAYOUTS.put(R.layout.activity_register, "activity_register");
    LAYOUTS.put(R.layout.activity_web, "activity_web");
    LAYOUTS.put(R.layout.dialog_privacy, "dialog_privacy");
    LAYOUTS.put(R.layout.fragment_buy, "fragment_buy");
    LAYOUTS.put(R.layout.fragment_home, "fragment_home");
    LAYOUTS.put(R.layout.fragment_line, "fragment_line");
    LAYOUTS.put(R.layout.fragment_my, "fragment_my");
    LAYOUTS.put(R.layout.item_line, "item_line");
    LAYOUTS.put(R.layout.item_msg, "item_msg");
    LAYOUTS.put(R.layout.layout_apps, "layout_apps");
    LAYOUTS.put(R.layout.layout_user_info, "layout_user_info");
    LAYOUTS.put(R.layout.item_choose_api, "item_choose_api");
    LAYOUTS.put(R.layout.item_choose_cloud, "item_choose_cloud");
    LAYOUTS.put(R.layout.item_choose_cloud2, "item_choose_cloud2");
    LAYOUTS.put(R.layout.item_choose_net_env, "item_choose_net_env");
    LAYOUTS.put(R.layout.item_person, "item_person");
    LAYOUTS.put(R.layout.item_person_child, "item_person_child");
  }

  /**
   * Returns null for a layout id not in the table, throws IllegalArgumentException when the root's
   * tag does not match, and otherwise builds the binding for that layout. Example:
   * R.layout.item_msg gives "item_msg", the tag must equal "layout/item_msg_0", and an
   * ItemMsgBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = LAYOUTS.get(layoutId);
    if (name == null) {
      return null;
    }
    Object tag = view.getTag();
    // A null tag also fails here, with the message ending in "Received: null".
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    switch (name) {
      case "activity_login": return new com.cydanix.app.databinding.ActivityLoginBindingImpl(component, view);
      case "activity_main": return new com.cydanix.app.databinding.ActivityMainBindingImpl(component, view);
      case "activity_msg": return new com.cydanix.app.databinding.ActivityMsgBindingImpl(component, view);
      case "activity_register": return new com.cydanix.app.databinding.ActivityRegisterBindingImpl(component, view);
      case "activity_web": return new com.cydanix.app.databinding.ActivityWebBindingImpl(component, view);
      case "dialog_privacy": return new com.cydanix.app.databinding.DialogPrivacyBindingImpl(component, view);
      case "fragment_buy": return new com.cydanix.app.databinding.FragmentBuyBindingImpl(component, view);
      case "fragment_home": return new com.cydanix.app.databinding.FragmentHomeBindingImpl(component, view);
      case "fragment_line": return new com.cydanix.app.databinding.FragmentLineBindingImpl(component, view);
      case "fragment_my": return new com.cydanix.app.databinding.FragmentMyBindingImpl(component, view);
      case "item_line": return new com.cydanix.app.databinding.ItemLineBindingImpl(component, view);
      case "item_msg": return new com.cydanix.app.databinding.ItemMsgBindingImpl(component, view);
      case "layout_apps": return new com.cydanix.app.databinding.LayoutAppsBindingImpl(component, view);
      case "layout_user_info": return new com.cydanix.app.databinding.LayoutUserInfoBindingImpl(component, view);
      case "item_choose_api": return new com.wp.commonlib.databinding.ItemChooseApiBindingImpl(component, view);
      case "item_choose_cloud": return new com.wp.commonlib.databinding.ItemChooseCloudBindingImpl(component, view);
      case "item_choose_cloud2": return new com.wp.commonlib.databinding.ItemChooseCloud2BindingImpl(component, view);
      case "item_choose_net_env": return new com.wp.commonlib.databinding.ItemChooseNetEnvBindingImpl(component, view);
      case "item_person": return new com.wp.person.databinding.ItemPersonBindingImpl(component, view);
      // The table holds twenty names and nineteen of them have their own case, so only
      // "item_person_child" reaches this branch.
      default: return new com.wp.person.databinding.ItemPersonChildBindingImpl(component, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout has a <merge> root.
    return null;
  }

  /**
   * Scans the table linearly and rebuilds each candidate tag; a null or unknown tag finds no match
   * and yields 0. Example: "layout/fragment_my_0" returns R.layout.fragment_my.
   */
  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < LAYOUTS.size(); i++) {
      if (("layout/" + LAYOUTS.valueAt(i) + "_0").equals(tag)) {
        return LAYOUTS.keyAt(i);
      }
    }
    return 0;
  }

  /**
   * Mirrors the BR constants: 0 gives "_all", 1 gives "status", and any other id gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    return id == 0 ? "_all" : id == 1 ? "status" : null;
  }
}
