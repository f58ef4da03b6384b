/*
 * Binding contract for the shared app bar layout that the other screen bindings embed: it exposes
 * the title, the AppBarLayout and the start and end icons, and declares one bindable
 * AppBarViewModel. setViewModel is abstract, so a subclass decides how the model reaches the
 * views. getViewModel returns whatever mViewModel currently holds, which is null until a view
 * model is set.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.viewmodels.AppBarViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class LayoutAppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView actionBarTitle;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView iconEnd;

  @NonNull
  public final AppCompatImageView iconStart;

  /**
   * Declared in this base class so getViewModel works the same for every subclass that implements
   * setViewModel.
   */
  @Bindable
  protected AppBarViewModel mViewModel;

  protected LayoutAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView actionBarTitle, AppBarLayout appBar, AppCompatImageView iconEnd,
      AppCompatImageView iconStart, MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarTitle = actionBarTitle;
    this.appBar = appBar;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
  }

  public abstract void setViewModel(@Nullable AppBarViewModel viewModel);

  @Nullable
  public AppBarViewModel getViewModel() {
    return mViewModel;
  }
}
