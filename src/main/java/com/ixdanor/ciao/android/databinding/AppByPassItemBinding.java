/*
 * Declares the data-bound row for one app's bypass setting: it exposes the icon, label, toggle and
 * divider views and holds the bound AppInfo and click listener. Their setters are left to the
 * concrete binding, which pushes the values into the views. inflate delegates to the data-binding
 * library, which creates the matching concrete binding for the app_by_pass_item layout.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.bean.AppInfo;

public abstract class AppByPassItemBinding extends ViewDataBinding {
  @NonNull
  public final View appDivider;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatTextView appLabel;

  @NonNull
  public final ToggleButton appToggle;

  /**
   * Last AppInfo passed to setInfo; it may be null, in which case the row shows no icon or label
   * and an unchecked toggle.
   */
  @Bindable
  protected AppInfo mInfo;

  /**
   * Click listener for the whole row; the concrete binding attaches it to the root layout, not to
   * the toggle.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected AppByPassItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appDivider, AppCompatImageView appIcon, AppCompatTextView appLabel,
      ToggleButton appToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appDivider = appDivider;
    this.appIcon = appIcon;
    this.appLabel = appLabel;
    this.appToggle = appToggle;
  }

  public abstract void setInfo(@Nullable AppInfo info);

  @Nullable
  public AppInfo getInfo() {
    return mInfo;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static AppByPassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppByPassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<AppByPassItemBinding>inflateInternal(inflater, R.layout.app_by_pass_item, parent, attachToParent, component);
  }
}
