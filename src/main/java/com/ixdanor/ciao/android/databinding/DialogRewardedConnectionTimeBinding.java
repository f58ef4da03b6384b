/*
 * Holds typed references to the countdown text and the two button texts of
 * dialog_rewarded_connection_time, and creates the binding from that layout. The inflate overloads
 * go through inflateInternal. The subclass that walks the view tree calls the protected
 * constructor with all five text views it found, and the countdown, negative and positive views
 * are kept as public final fields.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

/**
 * Data-binding base for dialog_rewarded_connection_time: the countdown and the two buttons. Title
 * and content are static text.
 */
public abstract class DialogRewardedConnectionTimeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogCountdown;

  @NonNull
  public final AppCompatTextView dialogNegative;

  @NonNull
  public final AppCompatTextView dialogPositive;

  /**
   * Arguments arrive as content, countdown, negative, positive, title, which is the order the
   * subclass casts its slots in.
   */
  protected DialogRewardedConnectionTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogContent, AppCompatTextView dialogCountdown,
      AppCompatTextView dialogNegative, AppCompatTextView dialogPositive,
      AppCompatTextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCountdown = dialogCountdown;
    this.dialogNegative = dialogNegative;
    this.dialogPositive = dialogPositive;
  }

  @NonNull
  public static DialogRewardedConnectionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached; the dialog returns the root from onCreateView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRewardedConnectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a root that has no parent and no parent layout
    // params.
    return ViewDataBinding.<DialogRewardedConnectionTimeBinding>inflateInternal(inflater, R.layout.dialog_rewarded_connection_time, null, false, component);
  }
}
