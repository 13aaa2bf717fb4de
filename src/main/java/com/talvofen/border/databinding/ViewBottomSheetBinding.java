/*
 * Binds the view_bottom_sheet layout to typed fields: a LinearLayout root holding a checkbox, a
 * map view, three text views, a progress bar and two image views. Callers inflate it either
 * detached or into a parent, and both paths end in bind on the inflated root. bind looks up the
 * eight children in a fixed order. It either returns a fully populated binding or throws, naming
 * the first id it could not find.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;
import com.talvofen.border.view.BottomSheetMapView;

public final class ViewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox chbShowPois;

  /**
   * Typed as the app's own BottomSheetMapView, so the view with id mapview must be that class or a
   * subclass; any other class fails with a ClassCastException at assignment rather than with the
   * missing-view exception.
   */
  @NonNull
  public final BottomSheetMapView mapview;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageDate;

  @NonNull
  public final TextView messageSender;

  /**
   * ContentLoadingProgressBar is the AndroidX bar that delays showing and hiding to avoid brief
   * flashes, so it is meant to be toggled through show and hide rather than setVisibility.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ImageView targetOnMessage;

  @NonNull
  public final ImageView targetOnPois;

  private ViewBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox chbShowPois, @NonNull BottomSheetMapView mapview,
      @NonNull TextView message, @NonNull TextView messageDate, @NonNull TextView messageSender,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ImageView targetOnMessage,
      @NonNull ImageView targetOnPois) {
    this.rootView = rootView;
    this.chbShowPois = chbShowPois;
    this.mapview = mapview;
    this.message = message;
    this.messageDate = messageDate;
    this.messageSender = messageSender;
    this.progressBar = progressBar;
    this.targetOnMessage = targetOnMessage;
    this.targetOnPois = targetOnPois;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done explicitly just below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, from chb_show_pois to target_on_pois, and id always holds the
    // last id tried; a layout lacking only progressBar and target_on_message therefore reports
    // progressBar.
    missingId: {
      id = R.id.chb_show_pois;
      AppCompatCheckBox chbShowPois = ViewBindings.findChildViewById(rootView, id);
      if (chbShowPois == null) {
        break missingId;
      }

      id = R.id.mapview;
      BottomSheetMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_date;
      TextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.message_sender;
      TextView messageSender = ViewBindings.findChildViewById(rootView, id);
      if (messageSender == null) {
        break missingId;
      }

      // Unlike its neighbours, this id is in camelCase, so it appears as id/progressBar in any
      // missing-view message.
      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.target_on_message;
      ImageView targetOnMessage = ViewBindings.findChildViewById(rootView, id);
      if (targetOnMessage == null) {
        break missingId;
      }

      id = R.id.target_on_pois;
      ImageView targetOnPois = ViewBindings.findChildViewById(rootView, id);
      if (targetOnPois == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast still requires a LinearLayout.
      return new ViewBottomSheetBinding((LinearLayout) rootView, chbShowPois, mapview, message,
          messageDate, messageSender, progressBar, targetOnMessage, targetOnPois);
    }
    // Resolves the failing id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
