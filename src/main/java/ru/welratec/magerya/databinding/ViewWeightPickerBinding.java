/*
 * Binds the view_weight_picker layout, whose content is inflated straight into a caller's
 * ViewGroup. The three wheel pickers and the LinearLayout become children of that parent, and the
 * parent itself serves as the binding's root. inflate therefore needs a non-null parent and always
 * attaches, while bind accepts any view that already contains the four ids.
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

public final class ViewWeightPickerBinding implements ViewBinding {
  /**
   * Refers to the parent given to inflate or the view given to bind, not to a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextWheelPickerView leftPicker;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextWheelPickerView midPicker;

  @NonNull
  public final TextWheelPickerView rightPicker;

  private ViewWeightPickerBinding(@NonNull View rootView, @NonNull TextWheelPickerView leftPicker,
      @NonNull LinearLayout llContainer, @NonNull TextWheelPickerView midPicker,
      @NonNull TextWheelPickerView rightPicker) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.llContainer = llContainer;
    this.midPicker = midPicker;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeightPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime too, because the annotation alone does not stop a null from reaching the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate attaches the layout's views to parent.
    inflater.inflate(R.layout.view_weight_picker, parent);
    // Binding the parent means the lookups span all its descendants, including any that were there
    // before this inflate.
    return bind(parent);
  }

  @NonNull
  public static ViewWeightPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.mid_picker;
      TextWheelPickerView midPicker = ViewBindings.findChildViewById(rootView, id);
      if (midPicker == null) {
        break missingId;
      }

      id = R.id.right_picker;
      TextWheelPickerView rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // No cast is made, so the root may be any view type.
      return new ViewWeightPickerBinding(rootView, leftPicker, llContainer, midPicker, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
