/*
 * Resolves data-binding objects for this module's layouts. getDataBinder turns an Android layout
 * resource id into a dense local number through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root
 * view's tag names the matching layout, and then builds the generated binding class for it.
 * getLayoutId works the other way, from a tag string to a resource id, and convertBrIdToString
 * turns a binding-variable id into its name, each through a nested holder class that loads on
 * first use. collectDependencies adds the data binding library's base-adapters mapper alongside
 * this one. The two layout tables and the switch have to list the same eighteen layouts in step.
 */
package com.ixdanor.ciao.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.databinding.AppByPassItemBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogAddTimeNewBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogCongratulationsBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogDisconnectBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogNotSupportBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogRewardedConnectionTimeBindingImpl;
import com.ixdanor.ciao.android.databinding.DialogSpeedTestingBindingImpl;
import com.ixdanor.ciao.android.databinding.FaqListItemBindingImpl;
import com.ixdanor.ciao.android.databinding.FragmentAppByPassBindingImpl;
import com.ixdanor.ciao.android.databinding.FragmentFaqBindingImpl;
import com.ixdanor.ciao.android.databinding.FragmentServerListBindingImpl;
import com.ixdanor.ciao.android.databinding.FragmentSplashBindingImpl;
import com.ixdanor.ciao.android.databinding.FragmentWebViewBindingImpl;
import com.ixdanor.ciao.android.databinding.LayoutAppBarBindingImpl;
import com.ixdanor.ciao.android.databinding.MainFragmentBindingImpl;
import com.ixdanor.ciao.android.databinding.ServerListItemBindingImpl;
import com.ixdanor.ciao.android.databinding.SlideMenuBindingImpl;
import com.ixdanor.ciao.android.databinding.SlideMenuItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps resource ids to local numbers 1 to 18. Numbering starts at 1 because SparseIntArray.get
   * returns 0 for a missing key, and 0 therefore has to mean "not this module's layout".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static  {
    // Each local number here must match a switch case below. Adding a layout needs an entry here,
    // a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_by_pass_item, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_time_new, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_congratulations, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_disconnect, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_not_support, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rewarded_connection_time, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_speed_testing, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_list_item, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_by_pass, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_list, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_bar, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_list_item, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_menu_item, 18);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0, which skips the whole block and ends in the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws instead of returning null, because the
      // binding cannot be matched without the tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked example: R.layout.faq_list_item maps to 8, case 8 accepts only the tag
      // "layout/faq_list_item_0", and it then builds FaqListItemBindingImpl for that view.
      switch(localizedLayoutId) {
        case  1: {
          // Only the "_0" tag of each layout is accepted; any other tag, including one for a
          // different layout, reaches the throw with the received value in the message.
          if("layout/app_by_pass_item_0".equals(tag)) {
            return new AppByPassItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_by_pass_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/dialog_add_time_new_0".equals(tag)) {
            return new DialogAddTimeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_time_new is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/dialog_congratulations_0".equals(tag)) {
            return new DialogCongratulationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_congratulations is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/dialog_disconnect_0".equals(tag)) {
            return new DialogDisconnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_disconnect is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/dialog_not_support_0".equals(tag)) {
            return new DialogNotSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_not_support is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/dialog_rewarded_connection_time_0".equals(tag)) {
            return new DialogRewardedConnectionTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rewarded_connection_time is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/dialog_speed_testing_0".equals(tag)) {
            return new DialogSpeedTestingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_speed_testing is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/faq_list_item_0".equals(tag)) {
            return new FaqListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for faq_list_item is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_app_by_pass_0".equals(tag)) {
            return new FragmentAppByPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_by_pass is invalid. Received: " + tag);
        }
        // Cases 9 to 13 cover the fragment layouts and follow the same tag check as the earlier
        // cases.
        case  10: {
          if("layout/fragment_faq_0".equals(tag)) {
            return new FragmentFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_server_list_0".equals(tag)) {
            return new FragmentServerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_list is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/layout_app_bar_0".equals(tag)) {
            return new LayoutAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_app_bar is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/main_fragment_0".equals(tag)) {
            return new MainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
        }
        // The list-item and menu layouts from 16 to 18 follow the same pattern; a wrong tag fails
        // loudly rather than producing a mismatched binding.
        case  16: {
          if("layout/server_list_item_0".equals(tag)) {
            return new ServerListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for server_list_item is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/slide_menu_0".equals(tag)) {
            return new SlideMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for slide_menu is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/slide_menu_item_0".equals(tag)) {
            return new SlideMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for slide_menu_item is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned only for layout ids outside the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a known layout. After that check, every
      // path returns null, so no binding is ever built from a view array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an unknown id gives null rather
    // than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. The null check on tmpVal avoids unboxing a
    // missing map value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper that is added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base-adapters mapper from the data binding library is listed as this mapper's only
        // dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

  /**
   * Holds the binding-variable names in a nested class, so the table is built on first use of
   * convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // The four BR ids map to their own field names, so each returned string equals the
      // identifier used in the layouts.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.info, "info");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag string that getDataBinder compares against, and each value is the
     * resource id. That makes getLayoutId the inverse of the tag check in the switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // If a key here drifts from the tag literal in its switch case, getLayoutId and
      // getDataBinder stop agreeing for that layout.
      sKeys.put("layout/app_by_pass_item_0", R.layout.app_by_pass_item);
      sKeys.put("layout/dialog_add_time_new_0", R.layout.dialog_add_time_new);
      sKeys.put("layout/dialog_congratulations_0", R.layout.dialog_congratulations);
      sKeys.put("layout/dialog_disconnect_0", R.layout.dialog_disconnect);
      sKeys.put("layout/dialog_not_support_0", R.layout.dialog_not_support);
      sKeys.put("layout/dialog_rewarded_connection_time_0", R.layout.dialog_rewarded_connection_time);
      sKeys.put("layout/dialog_speed_testing_0", R.layout.dialog_speed_testing);
      sKeys.put("layout/faq_list_item_0", R.layout.faq_list_item);
      sKeys.put("layout/fragment_app_by_pass_0", R.layout.fragment_app_by_pass);
      sKeys.put("layout/fragment_faq_0", R.layout.fragment_faq);
      sKeys.put("layout/fragment_server_list_0", R.layout.fragment_server_list);
      sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      sKeys.put("layout/layout_app_bar_0", R.layout.layout_app_bar);
      sKeys.put("layout/main_fragment_0", R.layout.main_fragment);
      sKeys.put("layout/server_list_item_0", R.layout.server_list_item);
      sKeys.put("layout/slide_menu_0", R.layout.slide_menu);
      sKeys.put("layout/slide_menu_item_0", R.layout.slide_menu_item);
    }
  }
}
