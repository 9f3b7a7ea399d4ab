/*
 * Binds the view_bmi_picker layout, whose views are inflated straight into a caller-supplied
 * container rather than under a root of their own. inflate adds them to that parent and then binds
 * the parent, so getRoot returns the container passed in. The binding exposes a left and a right
 * TextWheelPickerView plus their LinearLayout holder. bind resolves the three children in order
 * and throws on the first missing one.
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

public final class ViewBmiPickerBinding implements ViewBinding {
  /**
   * Declared as View since the root is the external container, whatever its concrete type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextWheelPickerView leftPicker;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextWheelPickerView rightPicker;

  private ViewBmiPickerBinding(@NonNull View rootView, @NonNull TextWheelPickerView leftPicker,
      @NonNull LinearLayout llContainer, @NonNull TextWheelPickerView rightPicker) {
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
  public static ViewBmiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the layout has no root of its own to stand alone.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload appends the layout's views to parent instead
    // of returning a separate tree.
    inflater.inflate(R.layout.view_bmi_picker, parent);
    // Binding the parent means later lookups search inside the container that now holds the picker
    // views.
    return bind(parent);
  }

  @NonNull
  public static ViewBmiPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block stops at the first null lookup and leaves id holding that view's
    // identifier for the message after it.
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

      // The root is stored uncast, matching the View type of the field.
      return new ViewBmiPickerBinding(rootView, leftPicker, llContainer, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
