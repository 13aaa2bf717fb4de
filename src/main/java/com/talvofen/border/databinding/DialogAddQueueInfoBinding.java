/*
 * Inflates the add-queue-info dialog layout and exposes twelve child views as public final fields
 * beside the ScrollView root: four ImageView and TextView pairs and four EditText fields for car
 * and truck amounts. The two inflate overloads lead into bind. Bind looks the views up one at a
 * time in a fixed order. It either builds the binding with all twelve or throws naming the first
 * ID it could not find. Nothing here reads, fills or checks the contents of the EditText fields;
 * that is left to the code holding the binding.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class DialogAddQueueInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bottomLeftImg;

  @NonNull
  public final TextView bottomLeftTitle;

  @NonNull
  public final ImageView bottomRightImg;

  @NonNull
  public final TextView bottomRightTitle;

  @NonNull
  public final EditText carsAmountIn;

  @NonNull
  public final EditText carsAmountOut;

  @NonNull
  public final ImageView topLeftImg;

  @NonNull
  public final TextView topLeftTitle;

  @NonNull
  public final ImageView topRightImg;

  @NonNull
  public final TextView topRightTitle;

  @NonNull
  public final EditText trucksAmountIn;

  @NonNull
  public final EditText trucksAmountOut;

  private DialogAddQueueInfoBinding(@NonNull ScrollView rootView, @NonNull ImageView bottomLeftImg,
      @NonNull TextView bottomLeftTitle, @NonNull ImageView bottomRightImg,
      @NonNull TextView bottomRightTitle, @NonNull EditText carsAmountIn,
      @NonNull EditText carsAmountOut, @NonNull ImageView topLeftImg,
      @NonNull TextView topLeftTitle, @NonNull ImageView topRightImg,
      @NonNull TextView topRightTitle, @NonNull EditText trucksAmountIn,
      @NonNull EditText trucksAmountOut) {
    this.rootView = rootView;
    this.bottomLeftImg = bottomLeftImg;
    this.bottomLeftTitle = bottomLeftTitle;
    this.bottomRightImg = bottomRightImg;
    this.bottomRightTitle = bottomRightTitle;
    this.carsAmountIn = carsAmountIn;
    this.carsAmountOut = carsAmountOut;
    this.topLeftImg = topLeftImg;
    this.topLeftTitle = topLeftTitle;
    this.topRightImg = topRightImg;
    this.topRightTitle = topRightTitle;
    this.trucksAmountIn = trucksAmountIn;
    this.trucksAmountOut = trucksAmountOut;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddQueueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddQueueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the
    // inflater from attaching; attaching is decided by the flag below instead.
    View root = inflater.inflate(R.layout.dialog_add_queue_info, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddQueueInfoBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the code after the labeled block knows which view
    // was missing.
    int id;
    missingId: {
      // The lookup order decides which failure is reported: if both bottom_left_img and
      // trucks_amount_out are absent, the error names bottom_left_img, because the first null
      // breaks out before later IDs are tried.
      id = R.id.bottom_left_img;
      // findChildViewById returns null when no view inside rootView has this ID. A view of a
      // different class under this ID fails with ClassCastException here rather than with the
      // missing-ID error.
      ImageView bottomLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftImg == null) {
        break missingId;
      }

      id = R.id.bottom_left_title;
      TextView bottomLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftTitle == null) {
        break missingId;
      }

      id = R.id.bottom_right_img;
      ImageView bottomRightImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightImg == null) {
        break missingId;
      }

      id = R.id.bottom_right_title;
      TextView bottomRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightTitle == null) {
        break missingId;
      }

      id = R.id.cars_amount_in;
      EditText carsAmountIn = ViewBindings.findChildViewById(rootView, id);
      if (carsAmountIn == null) {
        break missingId;
      }

      id = R.id.cars_amount_out;
      EditText carsAmountOut = ViewBindings.findChildViewById(rootView, id);
      if (carsAmountOut == null) {
        break missingId;
      }

      id = R.id.top_left_img;
      ImageView topLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (topLeftImg == null) {
        break missingId;
      }

      id = R.id.top_left_title;
      TextView topLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (topLeftTitle == null) {
        break missingId;
      }

      id = R.id.top_right_img;
      ImageView topRightImg = ViewBindings.findChildViewById(rootView, id);
      if (topRightImg == null) {
        break missingId;
      }

      id = R.id.top_right_title;
      TextView topRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (topRightTitle == null) {
        break missingId;
      }

      id = R.id.trucks_amount_in;
      EditText trucksAmountIn = ViewBindings.findChildViewById(rootView, id);
      if (trucksAmountIn == null) {
        break missingId;
      }

      id = R.id.trucks_amount_out;
      EditText trucksAmountOut = ViewBindings.findChildViewById(rootView, id);
      if (trucksAmountOut == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if the layout root is not a ScrollView.
      return new DialogAddQueueInfoBinding((ScrollView) rootView, bottomLeftImg, bottomLeftTitle,
          bottomRightImg, bottomRightTitle, carsAmountIn, carsAmountOut, topLeftImg, topLeftTitle,
          topRightImg, topRightTitle, trucksAmountIn, trucksAmountOut);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
