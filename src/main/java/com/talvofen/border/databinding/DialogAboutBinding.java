/*
 * Inflates the about-dialog layout and keeps typed references to its LinearLayout root and its two
 * buttons, emailBt and rateBt. Both inflate overloads end in bind, which looks up each button by
 * ID and throws if either is absent, so a returned binding never holds a null field.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class DialogAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton emailBt;

  @NonNull
  public final AppCompatButton rateBt;

  private DialogAboutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton emailBt,
      @NonNull AppCompatButton rateBt) {
    this.rootView = rootView;
    this.emailBt = emailBt;
    this.rateBt = rateBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being sought, so after a break the message names the first missing
    // view.
    int id;
    missingId: {
      id = R.id.email_bt;
      AppCompatButton emailBt = ViewBindings.findChildViewById(rootView, id);
      if (emailBt == null) {
        break missingId;
      }

      id = R.id.rate_bt;
      AppCompatButton rateBt = ViewBindings.findChildViewById(rootView, id);
      if (rateBt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogAboutBinding((LinearLayout) rootView, emailBt, rateBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
