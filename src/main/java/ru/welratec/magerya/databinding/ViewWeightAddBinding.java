/*
 * Binds the view_weight_add layout, a LinearLayout root with an included toolbar and a
 * WeightPickerView. bind looks up the toolbar first and wraps it in its own binding, then finds
 * the picker. The first missing id ends the lookup with a NullPointerException naming it;
 * otherwise the private constructor stores both.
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
import ru.welratec.magerya.ui.views.WeightPickerView;

public final class ViewWeightAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the toolbar's binding object, not the toolbar View; bind creates it from the view with
   * id toolbarLayout.
   */
  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  @NonNull
  public final WeightPickerView wpWeight;

  private ViewWeightAddBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout,
      @NonNull WeightPickerView wpWeight) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.wpWeight = wpWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeightAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent afterwards only when asked, so
   * parent may be null only if attachToParent is false.
   */
  @NonNull
  public static ViewWeightAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_weight_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeightAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.wpWeight;
      WeightPickerView wpWeight = ViewBindings.findChildViewById(rootView, id);
      if (wpWeight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups have succeeded.
      return new ViewWeightAddBinding((LinearLayout) rootView, binding_toolbarLayout, wpWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
