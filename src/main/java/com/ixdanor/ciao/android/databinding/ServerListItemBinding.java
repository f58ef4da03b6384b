/*
 * Base type for one server list row binding. It exposes the country name, region name, icon and
 * toggle views, plus two bindable variables: a click listener and a ServerInfo, both set through
 * abstract setters. The static inflate methods build the row from R.layout.server_list_item and
 * return its binding.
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
import com.ixdanor.ciao.android.bean.ServerInfo;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ServerListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView serverCountryName;

  @NonNull
  public final ShapeableImageView serverIcon;

  @NonNull
  public final AppCompatTextView serverRegionName;

  @NonNull
  public final AppCompatImageView serverToggle;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected ServerInfo mInfo;

  protected ServerListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView serverCountryName, ShapeableImageView serverIcon,
      AppCompatTextView serverRegionName, AppCompatImageView serverToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serverCountryName = serverCountryName;
    this.serverIcon = serverIcon;
    this.serverRegionName = serverRegionName;
    this.serverToggle = serverToggle;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setInfo(@Nullable ServerInfo info);

  @Nullable
  public ServerInfo getInfo() {
    return mInfo;
  }

  /**
   * root and attachToRoot act as they do in LayoutInflater.inflate. This overload supplies
   * DataBindingUtil's default component and delegates to the four-argument form.
   */
  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout with the given component and returns the binding
    // created for it, typed as ServerListItemBinding.
    return ViewDataBinding.<ServerListItemBinding>inflateInternal(inflater, R.layout.server_list_item, root, attachToRoot, component);
  }
}
