/*
 * Binds one R.layout.list_item row into typed final fields: an ImageView, two TextViews, a
 * RoundedImageView icon and a nested RelativeLayout. inflate builds a row and passes it to bind.
 * bind checks five ids in order and returns a full binding or throws, naming the first missing
 * one. bind also accepts a row that is already inflated, so an existing row view can be bound
 * again without inflating.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvofen.border.R;

/**
 * Typed holder for one R.layout.list_item row; icon uses the library's RoundedImageView, so the layout
 * must declare that exact class.
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cctvCameras;

  @NonNull
  public final TextView distanceTo;

  /**
   * Typed as the library class rather than ImageView, so callers reach its own API on this field
   * without a cast.
   */
  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final RelativeLayout leftBlock;

  @NonNull
  public final TextView name;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cctvCameras,
      @NonNull TextView distanceTo, @NonNull RoundedImageView icon, @NonNull RelativeLayout leftBlock,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cctvCameras = cctvCameras;
    this.distanceTo = distanceTo;
    this.icon = icon;
    this.leftBlock = leftBlock;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, which the one-argument overload always uses, the row is returned
    // unattached; passing a parent still lets the inflater give the root that parent's layout
    // params.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cctv_cameras;
      ImageView cctvCameras = ViewBindings.findChildViewById(rootView, id);
      if (cctvCameras == null) {
        break missingId;
      }

      id = R.id.distanceTo;
      TextView distanceTo = ViewBindings.findChildViewById(rootView, id);
      if (distanceTo == null) {
        break missingId;
      }

      id = R.id.icon;
      // Because the variable is a RoundedImageView, the inferred cast runs here; a view of another
      // class under R.id.icon throws ClassCastException, not the missing-id error.
      RoundedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.leftBlock;
      RelativeLayout leftBlock = ViewBindings.findChildViewById(rootView, id);
      if (leftBlock == null) {
        break missingId;
      }

      id = R.id.name;
      // name is the last id checked, so the message names it only when all four earlier children
      // are present.
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all five
      // children have been found.
      return new ListItemBinding((RelativeLayout) rootView, cctvCameras, distanceTo, icon, leftBlock,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
