/*
 * Maps layout dialog_duration onto typed fields. The inflate overloads build the tree from
 * R.layout.dialog_duration and hand its root to bind. bind wraps the toolbarLayout child in
 * ToolbarTransparentBottomsheetBinding and then finds the wheel picker wpDuration. It returns the
 * holder with both members set, or throws NullPointerException naming the first id absent from the
 * tree.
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
import ru.welratec.magerya.ui.views.TextWheelPickerView;

public final class DialogDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  /**
   * This is the app's TextWheelPickerView from ru.welratec.magerya.ui.views, not the sh.tyy class
   * of the same simple name that other bindings in this package use.
   */
  @NonNull
  public final TextWheelPickerView wpDuration;

  private DialogDurationBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout,
      @NonNull TextWheelPickerView wpDuration) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.wpDuration = wpDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to the explicit addView below; passing attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDurationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar child is first fetched as a plain View and then turned into its own binding,
      // so this class exposes the binding, not the view.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpDuration;
      TextWheelPickerView wpDuration = ViewBindings.findChildViewById(rootView, id);
      if (wpDuration == null) {
        break missingId;
      }

      // Succeeds only when the dialog_duration root is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new DialogDurationBinding((LinearLayout) rootView, binding_toolbarLayout, wpDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
