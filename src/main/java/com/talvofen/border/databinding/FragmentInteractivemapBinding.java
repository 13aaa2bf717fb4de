/*
 * Binds R.layout.fragment_interactivemap, whose RelativeLayout root holds a FrameLayout map
 * container and an ImageButton refreshBt, into final typed fields. inflate builds the tree and
 * passes it to bind, which returns a full binding or throws, naming the first missing id.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class FragmentInteractivemapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final ImageButton refreshBt;

  private FragmentInteractivemapBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout map, @NonNull ImageButton refreshBt) {
    this.rootView = rootView;
    this.map = map;
    this.refreshBt = refreshBt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractivemapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractivemapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; when attachToParent is true, addView does it, and
    // a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_interactivemap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractivemapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run map first and then refreshBt, so if both are absent the message names map.
      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.refreshBt;
      ImageButton refreshBt = ViewBindings.findChildViewById(rootView, id);
      if (refreshBt == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were already found.
      return new FragmentInteractivemapBinding((RelativeLayout) rootView, map, refreshBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
