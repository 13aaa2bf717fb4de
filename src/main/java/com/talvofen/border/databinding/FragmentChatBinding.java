/*
 * Holds typed references to every view with an id in R.layout.fragment_chat, so callers reach the
 * chat screen's list, input fields, buttons and photo preview without their own findViewById
 * calls. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * child in a fixed order and either returns a complete binding or throws, naming the first absent
 * id. The root is a SwipeRefreshLayout and is also exposed as swipeContainer. All fields are final
 * and set only in the private constructor, so an instance never changes once built.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvofen.border.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and swipeContainer points to the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FloatingActionButton addNewMessage;

  @NonNull
  public final ImageView attachedPhoto;

  @NonNull
  public final AppCompatImageView cancelBt;

  @NonNull
  public final AppCompatCheckBox chxShowMyLocation;

  @NonNull
  public final TextView emptyListItem;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final RelativeLayout listViewLayout;

  @NonNull
  public final RelativeLayout loadInfo;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LinearLayout messageBox;

  @NonNull
  public final TextInputEditText messageText;

  @NonNull
  public final TextInputLayout messageTextLayout;

  @NonNull
  public final TextInputEditText nameText;

  @NonNull
  public final TextInputLayout nameTextLayout;

  @NonNull
  public final AppCompatImageView sendMessageBt;

  /**
   * Not found by a lookup: bind casts the root view itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final FloatingActionButton takePhotoBt;

  /**
   * Private, so bind is the only way in; bind calls it only after every lookup has succeeded,
   * which is what backs the NonNull marks on the public fields.
   */
  private FragmentChatBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FloatingActionButton addNewMessage, @NonNull ImageView attachedPhoto,
      @NonNull AppCompatImageView cancelBt, @NonNull AppCompatCheckBox chxShowMyLocation,
      @NonNull TextView emptyListItem, @NonNull FrameLayout frameLayout1,
      @NonNull ListView listView1, @NonNull RelativeLayout listViewLayout,
      @NonNull RelativeLayout loadInfo, @NonNull CoordinatorLayout mainContent,
      @NonNull LinearLayout messageBox, @NonNull TextInputEditText messageText,
      @NonNull TextInputLayout messageTextLayout, @NonNull TextInputEditText nameText,
      @NonNull TextInputLayout nameTextLayout, @NonNull AppCompatImageView sendMessageBt,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull FloatingActionButton takePhotoBt) {
    this.rootView = rootView;
    this.addNewMessage = addNewMessage;
    this.attachedPhoto = attachedPhoto;
    this.cancelBt = cancelBt;
    this.chxShowMyLocation = chxShowMyLocation;
    this.emptyListItem = emptyListItem;
    this.frameLayout1 = frameLayout1;
    this.listView1 = listView1;
    this.listViewLayout = listViewLayout;
    this.loadInfo = loadInfo;
    this.mainContent = mainContent;
    this.messageBox = messageBox;
    this.messageText = messageText;
    this.messageTextLayout = messageTextLayout;
    this.nameText = nameText;
    this.nameTextLayout = nameTextLayout;
    this.sendMessageBt = sendMessageBt;
    this.swipeContainer = swipeContainer;
    this.takePhotoBt = takePhotoBt;
  }

  /**
   * Narrows ViewBinding.getRoot to SwipeRefreshLayout, so callers can use its refresh methods
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no ViewGroup to build layout params from, and the
   * layout params declared on the root in XML are not applied; the result is also left unattached.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build layout params for the root; the inflater
    // never attaches, because the third argument is always false. If attachToParent is true,
    // parent must be non-null, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the missing-id check runs on every freshly inflated tree as well
    // as on views bound directly.
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is reassigned right before each lookup, so when a break leaves the block it still holds
    // the id that failed. Example: if add_new_message and attachedPhoto are found but cancelBt is
    // absent, id equals R.id.cancelBt at the throw, and no later ids are checked.
    missingId: {
      id = R.id.add_new_message;
      // The result type is inferred from the variable, so a view that exists under this id but is
      // of another class raises ClassCastException here instead of the missing-id error.
      FloatingActionButton addNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (addNewMessage == null) {
        break missingId;
      }

      id = R.id.attachedPhoto;
      ImageView attachedPhoto = ViewBindings.findChildViewById(rootView, id);
      if (attachedPhoto == null) {
        break missingId;
      }

      id = R.id.cancelBt;
      AppCompatImageView cancelBt = ViewBindings.findChildViewById(rootView, id);
      if (cancelBt == null) {
        break missingId;
      }

      id = R.id.chx_show_my_location;
      AppCompatCheckBox chxShowMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (chxShowMyLocation == null) {
        break missingId;
      }

      id = R.id.empty_list_item;
      TextView emptyListItem = ViewBindings.findChildViewById(rootView, id);
      if (emptyListItem == null) {
        break missingId;
      }

      id = R.id.frame_layout1;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.listView_layout;
      RelativeLayout listViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (listViewLayout == null) {
        break missingId;
      }

      id = R.id.load_info;
      RelativeLayout loadInfo = ViewBindings.findChildViewById(rootView, id);
      if (loadInfo == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.message_box;
      LinearLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextInputEditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_text_layout;
      TextInputLayout messageTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageTextLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextInputEditText nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.name_text_layout;
      TextInputLayout nameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextLayout == null) {
        break missingId;
      }

      id = R.id.sendMessageBt;
      AppCompatImageView sendMessageBt = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBt == null) {
        break missingId;
      }

      // The cast runs before takePhotoBt is looked up, so a root that is not a SwipeRefreshLayout
      // fails here with ClassCastException even when takePhotoBt would also be missing.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.takePhotoBt;
      FloatingActionButton takePhotoBt = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBt == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument; it and swipeContainer end up as the
      // same object.
      return new FragmentChatBinding((SwipeRefreshLayout) rootView, addNewMessage, attachedPhoto,
          cancelBt, chxShowMyLocation, emptyListItem, frameLayout1, listView1, listViewLayout,
          loadInfo, mainContent, messageBox, messageText, messageTextLayout, nameText,
          nameTextLayout, sendMessageBt, swipeContainer, takePhotoBt);
    }
    // getResourceName gives the full package:type/entry form, so the message names the id exactly;
    // this line runs only after a break, never on success.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding escapes: a caller gets either every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
