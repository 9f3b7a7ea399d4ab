/*
 * Binds the views of the view_date_picker layout, whose content is inflated directly into a
 * caller-supplied parent that then serves as the binding's root. inflate attaches the layout to
 * the parent and hands the parent itself to bind. bind looks up the container and three wheel
 * pickers by id and fails with a NullPointerException naming the first absent id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

import sh.tyy.wheelpicker.core.TextWheelPickerView;

public final class ViewDatePickerBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, because it is whatever parent the content was inflated
   * into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextWheelPickerView wpDays;

  @NonNull
  public final TextWheelPickerView wpMonths;

  @NonNull
  public final TextWheelPickerView wpYears;

  private ViewDatePickerBinding(@NonNull View rootView, @NonNull LinearLayout llContainer,
      @NonNull TextWheelPickerView wpDays, @NonNull TextWheelPickerView wpMonths,
      @NonNull TextWheelPickerView wpYears) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.wpDays = wpDays;
    this.wpMonths = wpMonths;
    this.wpYears = wpYears;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this check throws with the message "parent" before
    // inflation instead of failing deeper in the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent, so the lookups
    // in bind search the parent's children.
    inflater.inflate(R.layout.view_date_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDatePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.wpDays;
      TextWheelPickerView wpDays = ViewBindings.findChildViewById(rootView, id);
      if (wpDays == null) {
        break missingId;
      }

      id = R.id.wpMonths;
      TextWheelPickerView wpMonths = ViewBindings.findChildViewById(rootView, id);
      if (wpMonths == null) {
        break missingId;
      }

      id = R.id.wpYears;
      TextWheelPickerView wpYears = ViewBindings.findChildViewById(rootView, id);
      if (wpYears == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type works as the root here.
      return new ViewDatePickerBinding(rootView, llContainer, wpDays, wpMonths, wpYears);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
