/*
 * Binding contract for the splash screen: exposes the PAGView animation and the ProgressBar as
 * final fields and builds the layout from R.layout.fragment_splash. Both inflate overloads end in
 * ViewDataBinding.inflateInternal; the three-argument one supplies DataBindingUtil's default
 * component. No bindable variables are declared, so the splash views are driven directly through
 * these fields.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

import org.libpag.PAGView;

public abstract class FragmentSplashBinding extends ViewDataBinding {
  @NonNull
  public final PAGView splashIcon;

  @NonNull
  public final ProgressBar splashProgress;

  /**
   * Subclasses pass in the views found in the inflated layout; only the icon and the progress bar
   * are kept as fields here.
   */
  protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView splashDesc, PAGView splashIcon, ProgressBar splashProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashIcon = splashIcon;
    this.splashProgress = splashProgress;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the result as FragmentSplashBinding, so callers need no cast.
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, component);
  }
}
