/*
 * Data-bound holder for the dialog_add_time_new layout, exposing its content container and title.
 * inflate builds it through the data-binding library with no parent, so the caller must attach the
 * root itself.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

public abstract class DialogAddTimeNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout dialogContentParent;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * Of the four views passed in, only the container and the title are reachable through this
   * class.
   */
  protected DialogAddTimeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogContent, ConstraintLayout dialogContentParent,
      AppCompatImageView dialogIcon, AppCompatTextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContentParent = dialogContentParent;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public static DialogAddTimeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddTimeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root comes back unattached and gets no layout params
    // from a parent.
    return ViewDataBinding.<DialogAddTimeNewBinding>inflateInternal(inflater, R.layout.dialog_add_time_new, null, false, component);
  }
}
