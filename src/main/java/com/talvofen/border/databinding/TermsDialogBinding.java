/*
 * Binds the terms_dialog layout, whose root is a LinearLayout, to an agreement checkbox and a
 * WebView. Both inflate overloads finish by calling bind on the newly inflated root. bind returns
 * a binding only when both views are found, and otherwise throws with the resource name of the
 * first missing one.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class TermsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxAgree;

  @NonNull
  public final WebView webView1;

  private TermsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkboxAgree, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.checkboxAgree = checkboxAgree;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no layout parameters from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching leaves the choice of when to add the view with
    // the caller; with attachToParent true and a null parent, the addView call fails.
    View root = inflater.inflate(R.layout.terms_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsDialogBinding bind(@NonNull View rootView) {
    int id;
    // checkbox_agree is checked before web_view1, so when both are missing the exception names
    // checkbox_agree.
    missingId: {
      id = R.id.checkbox_agree;
      AppCompatCheckBox checkboxAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgree == null) {
        break missingId;
      }

      id = R.id.web_view1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new TermsDialogBinding((LinearLayout) rootView, checkboxAgree, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
