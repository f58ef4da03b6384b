/*
 * Base type for the main fragment layout's binding. It exposes the drawer, navigation view and
 * fragment container, the app bar and slide menu layouts included as child bindings, and a
 * bindable MainViewModel stored in mViewModel. Subclasses decide through setViewModel how a new
 * model is stored and applied.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixdanor.ciao.android.viewmodels.MainViewModel;
import com.google.android.material.navigation.NavigationView;

public abstract class MainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LayoutAppBarBinding appBar;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView drawerNav;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SlideMenuBinding slideMenu;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Every view and child binding is assigned once here and then stays fixed for the binding's
   * lifetime.
   */
  protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAppBarBinding appBar, DrawerLayout drawer, NavigationView drawerNav,
      FrameLayout fragmentContainer, SlideMenuBinding slideMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.drawer = drawer;
    this.drawerNav = drawerNav;
    this.fragmentContainer = fragmentContainer;
    this.slideMenu = slideMenu;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

}
