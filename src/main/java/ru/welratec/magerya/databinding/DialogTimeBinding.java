/*
 * Maps layout dialog_time onto typed fields: a container, a nested toolbar binding and two wheel
 * pickers. The inflate overloads build the tree from R.layout.dialog_time and pass its root to
 * bind. bind looks up llContainer, then toolbarLayout, which it wraps in
 * ToolbarTransparentBottomsheetBinding, then wpHours and wpMinutes. It returns a holder only when
 * all are found, else throws NullPointerException naming the first missing id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentBottomsheetBinding;

import sh.tyy.wheelpicker.core.TextWheelPickerView;

public final class DialogTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout below the root, separate from the root LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  /**
   * Both pickers use the sh.tyy library TextWheelPickerView, not the ru.welratec.magerya.ui.views
   * class used by the duration, interval and reminder bindings.
   */
  @NonNull
  public final TextWheelPickerView wpHours;

  @NonNull
  public final TextWheelPickerView wpMinutes;

  private DialogTimeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout,
      @NonNull TextWheelPickerView wpHours, @NonNull TextWheelPickerView wpMinutes) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.toolbarLayout = toolbarLayout;
    this.wpHours = wpHours;
    this.wpMinutes = wpMinutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no LayoutParams are derived for the root and it is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides LayoutParams only; addView below adds the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.llContainer;
      // The lookup result is checked against LinearLayout at this assignment, so a view of another
      // class under llContainer throws ClassCastException.
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound before either picker is looked up, so a missing toolbarLayout is
      // reported ahead of a missing wpHours or wpMinutes.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpHours;
      TextWheelPickerView wpHours = ViewBindings.findChildViewById(rootView, id);
      if (wpHours == null) {
        break missingId;
      }

      id = R.id.wpMinutes;
      TextWheelPickerView wpMinutes = ViewBindings.findChildViewById(rootView, id);
      if (wpMinutes == null) {
        break missingId;
      }

      // The holder is built only after all four lookups succeed; the root must also be a
      // LinearLayout for the cast.
      return new DialogTimeBinding((LinearLayout) rootView, llContainer, binding_toolbarLayout,
          wpHours, wpMinutes);
    }
    // Example: with only wpMinutes missing, the first three lookups pass, id is R.id.wpMinutes,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
