/*
 * Abstract data binding for the slide menu row layout. It holds the three child views found when
 * the layout is inflated, plus two bindable variables: the click listener and the SlideMenuInfo
 * entry. The static inflate methods build the layout through ViewDataBinding, which returns the
 * concrete subclass. Callers then set the variables through the abstract setters, and each setter
 * schedules a rebind that writes the value into the views.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.bean.SlideMenuInfo;

/**
 * One slide menu row: the entry's icon and label, and a divider that the last entry hides. The
 * click listener is set on the whole row.
 */
public abstract class SlideMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final View itemDivider;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final AppCompatTextView itemLabel;

  /**
   * Read by the subclass's executeBindings. It is written only through setClickListener, so every
   * change schedules a rebind.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Returned by getInfo. It is written only through setInfo, so the views are refreshed after each
   * change.
   */
  @Bindable
  protected SlideMenuInfo mInfo;

  protected SlideMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View itemDivider, AppCompatImageView itemIcon, AppCompatTextView itemLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDivider = itemDivider;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setInfo(@Nullable SlideMenuInfo info);

  @Nullable
  public SlideMenuInfo getInfo() {
    return mInfo;
  }

  @NonNull
  public static SlideMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SlideMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generated layout mapping picks the concrete binding class for R.layout.slide_menu_item.
    // root and attachToRoot act as they do for LayoutInflater.
    return ViewDataBinding.<SlideMenuItemBinding>inflateInternal(inflater, R.layout.slide_menu_item, root, attachToRoot, component);
  }
}
