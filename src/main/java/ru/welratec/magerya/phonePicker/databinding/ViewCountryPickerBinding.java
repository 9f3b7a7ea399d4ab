/*
 * Binds the view_country_picker layout, whose LinearLayout root holds a progress bar, a
 * FrameLayout, a RecyclerView and an included toolbar with search that has a binding of its own.
 * Both inflate overloads end in bind. bind checks three child ids, binds the toolbar, and throws
 * NullPointerException naming the first id it does not find. The llContainer field and getRoot
 * return the same LinearLayout.
 */
package ru.welratec.magerya.phonePicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleSearchBinding;
import ru.welratec.magerya.phonePicker.R;

public final class ViewCountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A nested binding for the included toolbar; its views are reached through it.
   */
  @NonNull
  public final ToolbarTransparentWithTitleSearchBinding toolbarLayout;

  private ViewCountryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull FrameLayout flContainer,
      @NonNull LinearLayout llContainer, @NonNull RecyclerView recycler,
      @NonNull ToolbarTransparentWithTitleSearchBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.flContainer = flContainer;
    this.llContainer = llContainer;
    this.recycler = recycler;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the new root; a parent, when given, still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.view_country_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountryPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // llContainer is the root itself, so it is taken by cast instead of a child lookup, and id
      // is left untouched since this step cannot fail.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Binding the toolbar can throw for ids not found inside the included layout, even though
      // the include itself was found.
      ToolbarTransparentWithTitleSearchBinding binding_toolbarLayout = ToolbarTransparentWithTitleSearchBinding.bind(toolbarLayout);

      // The root is cast to LinearLayout here and once above for llContainer, so a root of another
      // class already fails at that earlier cast.
      return new ViewCountryPickerBinding((LinearLayout) rootView, clProgress, flContainer,
          llContainer, recycler, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
