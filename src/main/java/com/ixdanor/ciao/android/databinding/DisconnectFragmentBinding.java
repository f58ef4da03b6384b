/*
 * Holds typed references to the views of the disconnect_fragment layout so callers can reach them
 * without repeated lookups. inflate builds the layout and passes its root to bind. bind looks up
 * each required child by ID in a fixed order and, only when every lookup succeeds, builds the
 * instance through the private constructor. The root must be a ConstraintLayout, because bind
 * casts it. After that the instance holds only final view fields, and getRoot returns the inflated
 * root for the caller to attach or show.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.view.MainOperateButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class DisconnectFragmentBinding {
  /**
   * Root view passed to bind, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView connectionStateTextView;

  @NonNull
  public final MainOperateButton cookieOperate;

  @NonNull
  public final ShapeableImageView cookieServerIcon;

  @NonNull
  public final AppCompatTextView cookieServerInfo;

  @NonNull
  public final ConstraintLayout cookieServerParent;

  @NonNull
  public final AppCompatImageView cookieTopNegative;

  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * Called only from bind, after every lookup has succeeded, so each argument is non-null.
   */
  private DisconnectFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView connectionStateTextView,
      @NonNull MainOperateButton cookieOperate, @NonNull ShapeableImageView cookieServerIcon,
      @NonNull AppCompatImageView cookieServerIndicator, @NonNull AppCompatTextView cookieServerInfo,
      @NonNull ConstraintLayout cookieServerParent,
      @NonNull AppCompatTextView cookieSwipeToConnect,
      @NonNull ShapeableImageView cookieTopIconNegativeDecorate,
      @NonNull AppCompatImageView cookieTopNegative, @NonNull FrameLayout nativeAdContainer) {
    this.rootView = rootView;
    this.connectionStateTextView = connectionStateTextView;
    this.cookieOperate = cookieOperate;
    this.cookieServerIcon = cookieServerIcon;
    this.cookieServerInfo = cookieServerInfo;
    this.cookieServerParent = cookieServerParent;
    this.cookieTopNegative = cookieTopNegative;
    this.nativeAdContainer = nativeAdContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout's own root rather than
    // the parent; when attaching is requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.disconnect_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error message names the view
    // that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the exception below; for example, if cookie_operate is absent, id still holds
    // R.id.cookie_operate when control leaves the block.
    missingId: {
      id = R.id.connection_state_text_view;
      AppCompatTextView connectionStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStateTextView == null) {
        break missingId;
      }

      id = R.id.cookie_operate;
      MainOperateButton cookieOperate = ViewBindings.findChildViewById(rootView, id);
      if (cookieOperate == null) {
        break missingId;
      }

      id = R.id.cookie_server_icon;
      ShapeableImageView cookieServerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cookieServerIcon == null) {
        break missingId;
      }

      id = R.id.cookie_server_indicator;
      AppCompatImageView cookieServerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cookieServerIndicator == null) {
        break missingId;
      }

      id = R.id.cookie_server_info;
      AppCompatTextView cookieServerInfo = ViewBindings.findChildViewById(rootView, id);
      if (cookieServerInfo == null) {
        break missingId;
      }

      id = R.id.cookie_server_parent;
      ConstraintLayout cookieServerParent = ViewBindings.findChildViewById(rootView, id);
      if (cookieServerParent == null) {
        break missingId;
      }

      id = R.id.cookie_swipe_to_connect;
      AppCompatTextView cookieSwipeToConnect = ViewBindings.findChildViewById(rootView, id);
      if (cookieSwipeToConnect == null) {
        break missingId;
      }

      id = R.id.cookie_top_icon_negative_decorate;
      ShapeableImageView cookieTopIconNegativeDecorate = ViewBindings.findChildViewById(rootView, id);
      if (cookieTopIconNegativeDecorate == null) {
        break missingId;
      }

      id = R.id.cookie_top_negative;
      AppCompatImageView cookieTopNegative = ViewBindings.findChildViewById(rootView, id);
      if (cookieTopNegative == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new DisconnectFragmentBinding((ConstraintLayout) rootView, connectionStateTextView,
          cookieOperate, cookieServerIcon, cookieServerIndicator, cookieServerInfo,
          cookieServerParent, cookieSwipeToConnect, cookieTopIconNegativeDecorate,
          cookieTopNegative, nativeAdContainer);
    }
    // Turns the integer ID into its resource name for a readable message; lookups stop at the
    // first missing view, so only that one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
