/*
 * Binds the view_blood_pressure_picker layout, which has no root view of its own: inflate places
 * the layout's views directly into the given parent and binds that parent. The binding then holds
 * two TextWheelPickerView wheels and the LinearLayout that contains them, and getRoot returns the
 * parent itself. bind resolves the three children in a fixed order and throws on the first one
 * that is absent.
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

public final class ViewBloodPressurePickerBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the caller supplied, not an element of
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextWheelPickerView leftPicker;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextWheelPickerView rightPicker;

  private ViewBloodPressurePickerBinding(@NonNull View rootView,
      @NonNull TextWheelPickerView leftPicker, @NonNull LinearLayout llContainer,
      @NonNull TextWheelPickerView rightPicker) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.llContainer = llContainer;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBloodPressurePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflation into a container cannot work without one, so a null parent is rejected with a
    // named exception despite the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent when parent is non-null, so
    // they become parent's children.
    inflater.inflate(R.layout.view_blood_pressure_picker, parent);
    // bind receives parent, not an inflated root, so the lookups below search among the views just
    // added to it.
    return bind(parent);
  }

  @NonNull
  public static ViewBloodPressurePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break reports the view that failed, checked in the order
    // left_picker, llContainer, right_picker.
    missingId: {
      id = R.id.left_picker;
      TextWheelPickerView leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.right_picker;
      TextWheelPickerView rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // No cast is applied, so any View can serve as the root here.
      return new ViewBloodPressurePickerBinding(rootView, leftPicker, llContainer, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
