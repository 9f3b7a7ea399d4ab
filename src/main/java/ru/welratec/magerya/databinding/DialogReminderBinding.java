/*
 * Maps layout dialog_reminder onto typed fields. The inflate overloads build the tree from
 * R.layout.dialog_reminder and pass its root to bind. bind wraps the toolbarLayout child in
 * ToolbarTransparentBottomsheetBinding, then finds the wheel picker wpDuration. It returns the
 * holder when both are found, or throws NullPointerException naming the first id missing from the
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

public final class DialogReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  /**
   * Shares the id R.id.wpDuration with the picker in dialog_duration; the lookup is scoped to this
   * root, so the two layouts do not interfere.
   */
  @NonNull
  public final TextWheelPickerView wpDuration;

  private DialogReminderBinding(@NonNull LinearLayout rootView,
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
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no LayoutParams derived from one and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The add is always done explicitly below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReminderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view becomes a nested binding here, before the picker lookup, so a missing
      // toolbarLayout is reported ahead of a missing wpDuration.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpDuration;
      TextWheelPickerView wpDuration = ViewBindings.findChildViewById(rootView, id);
      if (wpDuration == null) {
        break missingId;
      }

      // The cast requires the dialog_reminder root to be a LinearLayout.
      return new DialogReminderBinding((LinearLayout) rootView, binding_toolbarLayout, wpDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
