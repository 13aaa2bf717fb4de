/*
 * Binds R.layout.fragment_list_borders, a RelativeLayout root with a ListView, a TextView and a
 * nested RelativeLayout page2, exposed as final fields. inflate builds the tree and passes it to
 * bind. bind looks up the three ids in order and either returns a full binding or throws with the
 * name of the first missing id.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class FragmentListBordersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView bordersView;

  @NonNull
  public final TextView emptyListItem;

  @NonNull
  public final RelativeLayout page2;

  private FragmentListBordersBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView bordersView, @NonNull TextView emptyListItem,
      @NonNull RelativeLayout page2) {
    this.rootView = rootView;
    this.bordersView = bordersView;
    this.emptyListItem = emptyListItem;
    this.page2 = page2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBordersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBordersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked for, is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_borders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBordersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Order decides which id is reported: if borders_view is present and empty_list_item is
      // absent, the message names empty_list_item, and page2 is never checked.
      id = R.id.borders_view;
      ListView bordersView = ViewBindings.findChildViewById(rootView, id);
      if (bordersView == null) {
        break missingId;
      }

      // R.id.empty_list_item is the same constant that the fragment_chat binding uses; each
      // binding searches only below its own root, so the two do not clash.
      id = R.id.empty_list_item;
      TextView emptyListItem = ViewBindings.findChildViewById(rootView, id);
      if (emptyListItem == null) {
        break missingId;
      }

      id = R.id.page2;
      RelativeLayout page2 = ViewBindings.findChildViewById(rootView, id);
      if (page2 == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout throws ClassCastException here.
      return new FragmentListBordersBinding((RelativeLayout) rootView, bordersView, emptyListItem,
          page2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
