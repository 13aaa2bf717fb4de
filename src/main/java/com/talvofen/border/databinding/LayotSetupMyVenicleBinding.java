/*
 * Binds R.layout.layot_setup_my_venicle, a LinearLayout root with an OK button, three
 * RadioButtons, a RadioGroup and a text view, all as final fields. inflate builds the tree and
 * passes it to bind. bind checks six ids in order and returns a full binding or throws for the
 * first missing one. No selection state is kept here; the fields are only references to the views.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

public final class LayotSetupMyVenicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btOk;

  @NonNull
  public final RadioButton elBus;

  @NonNull
  public final RadioButton elCar;

  @NonNull
  public final RadioButton elTruck;

  /**
   * Held apart from the three buttons; bind finds each by its own id and does not check that they
   * sit inside this group.
   */
  @NonNull
  public final RadioGroup radioVehicleType;

  @NonNull
  public final AppCompatTextView selectedType;

  private LayotSetupMyVenicleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btOk, @NonNull RadioButton elBus, @NonNull RadioButton elCar,
      @NonNull RadioButton elTruck, @NonNull RadioGroup radioVehicleType,
      @NonNull AppCompatTextView selectedType) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.elBus = elBus;
    this.elCar = elCar;
    this.elTruck = elTruck;
    this.radioVehicleType = radioVehicleType;
    this.selectedType = selectedType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayotSetupMyVenicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayotSetupMyVenicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params to the inflater; attachToParent true needs a non-null
    // parent for addView below.
    View root = inflater.inflate(R.layout.layot_setup_my_venicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayotSetupMyVenicleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // R.id.bt_ok is the same constant the new-version layout binds; lookups are scoped to this
      // root, so the two layouts do not interfere.
      id = R.id.bt_ok;
      AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.el_bus;
      RadioButton elBus = ViewBindings.findChildViewById(rootView, id);
      if (elBus == null) {
        break missingId;
      }

      id = R.id.el_car;
      RadioButton elCar = ViewBindings.findChildViewById(rootView, id);
      if (elCar == null) {
        break missingId;
      }

      id = R.id.el_truck;
      RadioButton elTruck = ViewBindings.findChildViewById(rootView, id);
      if (elTruck == null) {
        break missingId;
      }

      // The group is checked after its buttons, so a layout missing both el_truck and
      // radio_vehicle_type reports el_truck.
      id = R.id.radio_vehicle_type;
      RadioGroup radioVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (radioVehicleType == null) {
        break missingId;
      }

      id = R.id.selected_type;
      AppCompatTextView selectedType = ViewBindings.findChildViewById(rootView, id);
      if (selectedType == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException here, after all six lookups have
      // succeeded.
      return new LayotSetupMyVenicleBinding((LinearLayout) rootView, btOk, elBus, elCar, elTruck,
          radioVehicleType, selectedType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
