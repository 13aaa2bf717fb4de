/*
 * Inflates the donation bottom sheet layout and binds three TextViews and three AppCompatButtons,
 * numbered 1 to 3, under a LinearLayout root. Callers either inflate through one of the overloads
 * or call bind directly on a view they already hold. Bind checks each ID in turn and throws on the
 * first missing one, so a returned binding always has all six fields set. The object only holds
 * view references and keeps no other state.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class DonateBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView donate1;

  @NonNull
  public final TextView donate2;

  @NonNull
  public final TextView donate3;

  @NonNull
  public final AppCompatButton donateBt1;

  @NonNull
  public final AppCompatButton donateBt2;

  @NonNull
  public final AppCompatButton donateBt3;

  private DonateBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView donate1,
      @NonNull TextView donate2, @NonNull TextView donate3, @NonNull AppCompatButton donateBt1,
      @NonNull AppCompatButton donateBt2, @NonNull AppCompatButton donateBt3) {
    this.rootView = rootView;
    this.donate1 = donate1;
    this.donate2 = donate2;
    this.donate3 = donate3;
    this.donateBt1 = donateBt1;
    this.donateBt2 = donateBt2;
    this.donateBt3 = donateBt3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns a root with no container layout params, left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; false stops the inflater from attaching, and the
    // flag below attaches instead.
    View root = inflater.inflate(R.layout.donate_bottom_sheet, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonateBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the message can name the view that was not found.
    int id;
    missingId: {
      // The three TextViews are checked before the buttons: if donate2 and donateBt1 are both
      // missing, the error names donate2.
      id = R.id.donate1;
      TextView donate1 = ViewBindings.findChildViewById(rootView, id);
      if (donate1 == null) {
        break missingId;
      }

      id = R.id.donate2;
      TextView donate2 = ViewBindings.findChildViewById(rootView, id);
      if (donate2 == null) {
        break missingId;
      }

      id = R.id.donate3;
      TextView donate3 = ViewBindings.findChildViewById(rootView, id);
      if (donate3 == null) {
        break missingId;
      }

      id = R.id.donateBt1;
      AppCompatButton donateBt1 = ViewBindings.findChildViewById(rootView, id);
      if (donateBt1 == null) {
        break missingId;
      }

      id = R.id.donateBt2;
      AppCompatButton donateBt2 = ViewBindings.findChildViewById(rootView, id);
      if (donateBt2 == null) {
        break missingId;
      }

      id = R.id.donateBt3;
      AppCompatButton donateBt3 = ViewBindings.findChildViewById(rootView, id);
      if (donateBt3 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DonateBottomSheetBinding((LinearLayout) rootView, donate1, donate2, donate3,
          donateBt1, donateBt2, donateBt3);
    }
    // Builds the message from the resource name of the first missing ID and throws an unchecked
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
