/*
 * View binding for the small native ad layout. inflate builds the layout and hands its root to
 * bind. bind looks up the four asset views by id, one after another, and returns a binding only
 * when all are present. Otherwise it throws, naming the first id it could not find.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.ixdanor.ciao.android.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * View binding for unified_native_ad_small: the NativeAdView root and the asset views the native
 * ad is laid out in.
 */
public final class UnifiedNativeAdSmallBinding {
  /**
   * Kept private and exposed through getRoot as the NativeAdView itself.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private UnifiedNativeAdSmallBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnifiedNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so the binding always wraps the layout root.
    View root = inflater.inflate(R.layout.unified_native_ad_small, parent, false);
    // When attachToParent is true, parent is dereferenced here, so it must be non-null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnifiedNativeAdSmallBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the exception after the block names the view that was
    // missing.
    int id;
    // Every missing view breaks out of this labelled block to the throw below. Only when all four
    // lookups succeed does the method return from inside the block.
    missingId: {
      id = R.id.button;
      // Searches all descendants of rootView, not just its direct children.
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a NativeAdView, or this cast throws ClassCastException.
      return new UnifiedNativeAdSmallBinding((NativeAdView) rootView, button, content, icon, title);
    }
    // getResourceName returns the full "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
