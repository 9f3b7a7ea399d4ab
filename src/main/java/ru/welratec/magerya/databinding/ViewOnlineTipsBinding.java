/*
 * Gives typed access to the view_online_tips layout: a scroll view plus an included bottom-sheet
 * toolbar. inflate produces the root and passes it to bind, which finds both children and wraps
 * the toolbar in its own binding.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentBottomsheetBinding;

/**
 * Both public fields are non-null whenever an instance exists, since bind throws before
 * constructing otherwise.
 */
public final class ViewOnlineTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  private ViewOnlineTipsBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlineTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root keeps only its own declared layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnlineTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The explicit addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_online_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnlineTipsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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
      // Uses the bottom-sheet toolbar binding, whose own bind may throw for a view missing inside
      // the toolbar.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      return new ViewOnlineTipsBinding((LinearLayout) rootView, scrollView, binding_toolbarLayout);
    }
    // If scrollView is found but toolbarLayout is not, id is R.id.toolbarLayout here, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
