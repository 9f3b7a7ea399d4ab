/*
 * Maps layout dialog_date onto a holder with two members. bind first finds the toolbarLayout view
 * and wraps it in ToolbarTransparentBottomsheetBinding, then finds the DatePickerView wpDate, and
 * returns an instance only if both exist. The inflate overloads create the tree from
 * R.layout.dialog_date and delegate to bind, so a missing child surfaces as NullPointerException
 * naming its id.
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
import ru.welratec.magerya.ui.views.DatePickerView;

public final class DialogDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding for the toolbar rather than a View; reach the toolbar's root or its
   * children through this object.
   */
  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  @NonNull
  public final DatePickerView wpDate;

  private DialogDateBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout,
      @NonNull DatePickerView wpDate) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.wpDate = wpDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are derived for the root, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps parent-derived LayoutParams while deferring
    // the add to the next step. attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is wrapped before wpDate is looked up, so when both are missing the reported
      // id is toolbarLayout.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpDate;
      DatePickerView wpDate = ViewBindings.findChildViewById(rootView, id);
      if (wpDate == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogDateBinding((LinearLayout) rootView, binding_toolbarLayout, wpDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
