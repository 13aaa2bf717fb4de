/*
 * Inflates the border-info fragment layout and binds eight child views under a ScrollView root.
 * These are a TextView, a FrameLayout named map, a RelativeLayout named mapLayout, two ImageViews,
 * two ProgressBars and an AppCompatButton. Both inflate overloads lead to bind, which resolves the
 * views in a fixed order. Bind either returns a binding with every field non-null or throws naming
 * the first absent ID. The object holds only these references and keeps no other state.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class FragmentBorderInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView borderDetails;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final ImageView mapModeBt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarDescr;

  @NonNull
  public final ImageView showBorderOnmapBt;

  @NonNull
  public final AppCompatButton toNavigateBt;

  private FragmentBorderInfoBinding(@NonNull ScrollView rootView, @NonNull TextView borderDetails,
      @NonNull FrameLayout map, @NonNull RelativeLayout mapLayout, @NonNull ImageView mapModeBt,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarDescr,
      @NonNull ImageView showBorderOnmapBt, @NonNull AppCompatButton toNavigateBt) {
    this.rootView = rootView;
    this.borderDetails = borderDetails;
    this.map = map;
    this.mapLayout = mapLayout;
    this.mapModeBt = mapModeBt;
    this.progressBar = progressBar;
    this.progressBarDescr = progressBarDescr;
    this.showBorderOnmapBt = showBorderOnmapBt;
    this.toNavigateBt = toNavigateBt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBorderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBorderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; the inflater does not attach, and the flag
    // below decides that.
    View root = inflater.inflate(R.layout.fragment_border_info, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBorderInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it identifies the first missing view.
    int id;
    missingId: {
      // The order of lookups sets which failure is reported: with both borderDetails and
      // to_navigate_bt missing, the error names borderDetails.
      id = R.id.borderDetails;
      TextView borderDetails = ViewBindings.findChildViewById(rootView, id);
      if (borderDetails == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_layout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.map_mode_bt;
      ImageView mapModeBt = ViewBindings.findChildViewById(rootView, id);
      if (mapModeBt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar and progressBarDescr are separate IDs, and each must exist; either one missing
      // aborts the bind.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarDescr;
      ProgressBar progressBarDescr = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDescr == null) {
        break missingId;
      }

      id = R.id.show_border_onmap_bt;
      ImageView showBorderOnmapBt = ViewBindings.findChildViewById(rootView, id);
      if (showBorderOnmapBt == null) {
        break missingId;
      }

      id = R.id.to_navigate_bt;
      AppCompatButton toNavigateBt = ViewBindings.findChildViewById(rootView, id);
      if (toNavigateBt == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new FragmentBorderInfoBinding((ScrollView) rootView, borderDetails, map, mapLayout,
          mapModeBt, progressBar, progressBarDescr, showBorderOnmapBt, toNavigateBt);
    }
    // The resource name of the missing ID goes into an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
