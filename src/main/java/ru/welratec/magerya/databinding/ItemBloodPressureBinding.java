/*
 * Keeps typed references to the four child views of the item_blood_pressure layout. Both inflate
 * overloads end in bind, which looks up ivTimeOfDay, tvBloodPressure, tvDate and tvTimeOfDay in
 * that order. It builds the binding only once all four are found; the first missing one stops
 * binding with a NullPointerException naming its id. Unlike the archive item, the root here is the
 * androidx ConstraintLayout.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemBloodPressureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTimeOfDay;

  @NonNull
  public final AppCompatTextView tvBloodPressure;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTimeOfDay;

  private ItemBloodPressureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTimeOfDay, @NonNull AppCompatTextView tvBloodPressure,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvTimeOfDay) {
    this.rootView = rootView;
    this.ivTimeOfDay = ivTimeOfDay;
    this.tvBloodPressure = tvBloodPressure;
    this.tvDate = tvDate;
    this.tvTimeOfDay = tvTimeOfDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs; attaching, when asked,
    // happens through addView.
    View root = inflater.inflate(R.layout.item_blood_pressure, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBloodPressureBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Example: with tvDate absent, ivTimeOfDay and tvBloodPressure are found, id is left as
    // R.id.tvDate, and tvTimeOfDay is never looked up.
    missingId: {
      id = R.id.ivTimeOfDay;
      AppCompatImageView ivTimeOfDay = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeOfDay == null) {
        break missingId;
      }

      id = R.id.tvBloodPressure;
      AppCompatTextView tvBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodPressure == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTimeOfDay;
      AppCompatTextView tvTimeOfDay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOfDay == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not an androidx ConstraintLayout.
      return new ItemBloodPressureBinding((ConstraintLayout) rootView, ivTimeOfDay,
          tvBloodPressure, tvDate, tvTimeOfDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
