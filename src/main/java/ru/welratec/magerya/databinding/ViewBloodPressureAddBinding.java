/*
 * Binds the view_blood_pressure_add layout, whose LinearLayout root holds an included toolbar and
 * a BloodPressurePickerView. inflate creates the tree and passes it to bind. bind finds the
 * toolbar's root view, wraps it in that layout's own binding, then finds the picker. Any child
 * that cannot be found ends the method with an exception naming its id.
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
import ru.welratec.magerya.ui.views.BloodPressurePickerView;

public final class ViewBloodPressureAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  @NonNull
  public final BloodPressurePickerView wpBloodPressure;

  private ViewBloodPressureAddBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout,
      @NonNull BloodPressurePickerView wpBloodPressure) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.wpBloodPressure = wpBloodPressure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBloodPressureAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBloodPressureAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, is what bind receives; attachment
    // follows only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_blood_pressure_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBloodPressureAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      // The included layout is looked up by the id given on its include, and it is typed as a
      // plain View because its own binding handles the children.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind checks the toolbar's own children and throws its own exception if one is
      // absent, so a failure can come from here as well as from this method.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpBloodPressure;
      BloodPressurePickerView wpBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (wpBloodPressure == null) {
        break missingId;
      }

      // This cast depends on the layout root being a LinearLayout.
      return new ViewBloodPressureAddBinding((LinearLayout) rootView, binding_toolbarLayout,
          wpBloodPressure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
