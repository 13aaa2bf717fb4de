/*
 * Binds the views of the queue_info_layout resource to typed fields, so callers reach them without
 * repeated id lookups. A caller either uses inflate, which inflates the layout straight into a
 * given parent and binds that parent, or calls bind on a view that already holds the layout. bind
 * resolves all twenty-two child views in a fixed order. It builds the binding only when every one
 * of them is found, and otherwise throws, naming the first missing id. Every field is final, so an
 * instance keeps pointing at the same views for its whole life.
 */
package com.talvofen.border.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvofen.border.R;

/**
 * The references are captured once at bind time, so after the layout is inflated again, bind must
 * be called again to reach the new views.
 */
public final class QueueInfoLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller passes in; for bindings made
   * by inflate it is the parent group itself, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView carLogo;

  @NonNull
  public final TextView carsFrom;

  @NonNull
  public final TextView carsIn;

  @NonNull
  public final RadioButton chkDay;

  @NonNull
  public final RadioButton chkMonth;

  @NonNull
  public final RadioButton chkWeek;

  @NonNull
  public final ImageView expandBt;

  @NonNull
  public final LinearLayout loadInfo;

  @NonNull
  public final TextView passTime;

  @NonNull
  public final TextView passTime2;

  @NonNull
  public final TextView passTime3;

  @NonNull
  public final TextView passTime4;

  @NonNull
  public final ImageView passTimeInfo;

  @NonNull
  public final TextView passTimeText;

  @NonNull
  public final TextView passTimeText2;

  @NonNull
  public final TextView passTimeText3;

  @NonNull
  public final TextView passTimeText4;

  @NonNull
  public final ConstraintLayout passingTimeBlock;

  @NonNull
  public final RadioGroup radioPeriod;

  @NonNull
  public final ImageView truckLogo;

  @NonNull
  public final TextView trucksFrom;

  @NonNull
  public final TextView trucksIn;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private QueueInfoLayoutBinding(@NonNull View rootView, @NonNull ImageView carLogo,
      @NonNull TextView carsFrom, @NonNull TextView carsIn, @NonNull RadioButton chkDay,
      @NonNull RadioButton chkMonth, @NonNull RadioButton chkWeek, @NonNull ImageView expandBt,
      @NonNull LinearLayout loadInfo, @NonNull TextView passTime, @NonNull TextView passTime2,
      @NonNull TextView passTime3, @NonNull TextView passTime4, @NonNull ImageView passTimeInfo,
      @NonNull TextView passTimeText, @NonNull TextView passTimeText2,
      @NonNull TextView passTimeText3, @NonNull TextView passTimeText4,
      @NonNull ConstraintLayout passingTimeBlock, @NonNull RadioGroup radioPeriod,
      @NonNull ImageView truckLogo, @NonNull TextView trucksFrom, @NonNull TextView trucksIn) {
    this.rootView = rootView;
    this.carLogo = carLogo;
    this.carsFrom = carsFrom;
    this.carsIn = carsIn;
    this.chkDay = chkDay;
    this.chkMonth = chkMonth;
    this.chkWeek = chkWeek;
    this.expandBt = expandBt;
    this.loadInfo = loadInfo;
    this.passTime = passTime;
    this.passTime2 = passTime2;
    this.passTime3 = passTime3;
    this.passTime4 = passTime4;
    this.passTimeInfo = passTimeInfo;
    this.passTimeText = passTimeText;
    this.passTimeText2 = passTimeText2;
    this.passTimeText3 = passTimeText3;
    this.passTimeText4 = passTimeText4;
    this.passingTimeBlock = passingTimeBlock;
    this.radioPeriod = radioPeriod;
    this.truckLogo = truckLogo;
    this.trucksFrom = trucksFrom;
    this.trucksIn = trucksIn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory here because the layout is inflated directly into it, and there
    // would be no container to search afterwards, so the method fails fast with the parameter
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent, which is why
    // the next step binds parent rather than a separate inflated root.
    inflater.inflate(R.layout.queue_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static QueueInfoLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each step assigns id first and breaks out on null, so the checks run top to bottom and stop
    // at the first absent view. For example, if car_logo and cars_from are present but cars_in is
    // missing, id ends as R.id.cars_in and none of the later views are searched.
    missingId: {
      id = R.id.car_logo;
      // findChildViewById searches the views below rootView for the id and returns null, rather
      // than throwing, when nothing matches.
      ImageView carLogo = ViewBindings.findChildViewById(rootView, id);
      if (carLogo == null) {
        break missingId;
      }

      id = R.id.cars_from;
      TextView carsFrom = ViewBindings.findChildViewById(rootView, id);
      if (carsFrom == null) {
        break missingId;
      }

      id = R.id.cars_in;
      TextView carsIn = ViewBindings.findChildViewById(rootView, id);
      if (carsIn == null) {
        break missingId;
      }

      id = R.id.chk_day;
      RadioButton chkDay = ViewBindings.findChildViewById(rootView, id);
      if (chkDay == null) {
        break missingId;
      }

      id = R.id.chk_month;
      RadioButton chkMonth = ViewBindings.findChildViewById(rootView, id);
      if (chkMonth == null) {
        break missingId;
      }

      id = R.id.chk_week;
      RadioButton chkWeek = ViewBindings.findChildViewById(rootView, id);
      if (chkWeek == null) {
        break missingId;
      }

      id = R.id.expand_bt;
      ImageView expandBt = ViewBindings.findChildViewById(rootView, id);
      if (expandBt == null) {
        break missingId;
      }

      id = R.id.load_info;
      LinearLayout loadInfo = ViewBindings.findChildViewById(rootView, id);
      if (loadInfo == null) {
        break missingId;
      }

      id = R.id.pass_time;
      TextView passTime = ViewBindings.findChildViewById(rootView, id);
      if (passTime == null) {
        break missingId;
      }

      id = R.id.pass_time2;
      TextView passTime2 = ViewBindings.findChildViewById(rootView, id);
      if (passTime2 == null) {
        break missingId;
      }

      id = R.id.pass_time3;
      TextView passTime3 = ViewBindings.findChildViewById(rootView, id);
      if (passTime3 == null) {
        break missingId;
      }

      id = R.id.pass_time4;
      TextView passTime4 = ViewBindings.findChildViewById(rootView, id);
      if (passTime4 == null) {
        break missingId;
      }

      id = R.id.pass_time_info;
      ImageView passTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (passTimeInfo == null) {
        break missingId;
      }

      id = R.id.pass_time_text;
      TextView passTimeText = ViewBindings.findChildViewById(rootView, id);
      if (passTimeText == null) {
        break missingId;
      }

      id = R.id.pass_time_text2;
      TextView passTimeText2 = ViewBindings.findChildViewById(rootView, id);
      if (passTimeText2 == null) {
        break missingId;
      }

      id = R.id.pass_time_text3;
      TextView passTimeText3 = ViewBindings.findChildViewById(rootView, id);
      if (passTimeText3 == null) {
        break missingId;
      }

      id = R.id.pass_time_text4;
      TextView passTimeText4 = ViewBindings.findChildViewById(rootView, id);
      if (passTimeText4 == null) {
        break missingId;
      }

      id = R.id.passing_time_block;
      ConstraintLayout passingTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (passingTimeBlock == null) {
        break missingId;
      }

      id = R.id.radio_period;
      RadioGroup radioPeriod = ViewBindings.findChildViewById(rootView, id);
      if (radioPeriod == null) {
        break missingId;
      }

      id = R.id.truck_logo;
      ImageView truckLogo = ViewBindings.findChildViewById(rootView, id);
      if (truckLogo == null) {
        break missingId;
      }

      id = R.id.trucks_from;
      TextView trucksFrom = ViewBindings.findChildViewById(rootView, id);
      if (trucksFrom == null) {
        break missingId;
      }

      id = R.id.trucks_in;
      TextView trucksIn = ViewBindings.findChildViewById(rootView, id);
      if (trucksIn == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups have succeeded, so every constructor argument is
      // non-null, as the annotations require.
      return new QueueInfoLayoutBinding(rootView, carLogo, carsFrom, carsIn, chkDay, chkMonth,
          chkWeek, expandBt, loadInfo, passTime, passTime2, passTime3, passTime4, passTimeInfo,
          passTimeText, passTimeText2, passTimeText3, passTimeText4, passingTimeBlock, radioPeriod,
          truckLogo, trucksFrom, trucksIn);
    }
    // Converts the numeric id into its resource name in package:type/entry form, ending in
    // something like id/cars_in, so the message points at the layout entry rather than at an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view means the layout does not match the fields this class expects, and
    // the caller gets a NullPointerException that names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
