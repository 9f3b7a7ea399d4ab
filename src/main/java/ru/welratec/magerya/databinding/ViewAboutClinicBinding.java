/*
 * Binds the view_about_clinic layout, a LinearLayout root holding a ScrollView, an included
 * toolbar and a navigation text view. The inflate overloads inflate the layout and delegate to
 * bind. bind resolves scrollView, then the toolbar container, then tvNavigateTo. The toolbar
 * container is wrapped in its own ToolbarTransparentWithTitleBinding, and the first missing id
 * aborts with an exception naming it.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewAboutClinicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a typed field so callers can use ScrollView methods directly; the view with this id
   * must be a ScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * A nested binding for the included toolbar; the toolbar's views are reached through this
   * object's fields rather than here.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvNavigateTo;

  private ViewAboutClinicBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvNavigateTo) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tvNavigateTo = tvNavigateTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAboutClinicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAboutClinicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only contributes layout params; attachment depends on attachToParent
    // alone, and true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_about_clinic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAboutClinicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so on a break the throw after this block names the view
    // that failed; e.g. a layout lacking scrollView reports scrollView without searching the rest.
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before tvNavigateTo is
      // checked.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvNavigateTo;
      AppCompatTextView tvNavigateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigateTo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ViewAboutClinicBinding((LinearLayout) rootView, scrollView, binding_toolbarLayout,
          tvNavigateTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
