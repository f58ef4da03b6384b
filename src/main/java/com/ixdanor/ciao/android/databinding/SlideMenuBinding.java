/*
 * Base type for the slide menu layout's binding, exposing its icon, recycler and root
 * ConstraintLayout. It declares no bindable variables.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class SlideMenuBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ConstraintLayout slideMenu;

  protected SlideMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView icon, AppCompatTextView label, RecyclerView recycler,
      ConstraintLayout slideMenu) {
    // The three kept views are assigned once and stay fixed for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.recycler = recycler;
    this.slideMenu = slideMenu;
  }
}
