/*
 * Gives typed access to the item_drug_time_add layout, whose root is itself one AppCompatTextView.
 * Both inflate overloads end in bind, which casts the view once and stores it twice: as the
 * private root behind getRoot and as the public tvBloodPressureAdd field. The two fields therefore
 * name the same object.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.welratec.magerya.R;

public final class ItemDrugTimeAddBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvBloodPressureAdd;

  private ItemDrugTimeAddBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvBloodPressureAdd) {
    this.rootView = rootView;
    this.tvBloodPressureAdd = tvBloodPressureAdd;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugTimeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugTimeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than parent. Parent only lends
    // layout params, and the view is added by hand below when the caller asks for it.
    View root = inflater.inflate(R.layout.item_drug_time_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugTimeAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView tvBloodPressureAdd = (AppCompatTextView) rootView;

    return new ItemDrugTimeAddBinding((AppCompatTextView) rootView, tvBloodPressureAdd);
  }
}
