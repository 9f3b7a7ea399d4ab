/*
 * Binds view_manipulation_selection: a RelativeLayout root holding a progress bar, a swipe-refresh
 * container, a RecyclerView, two InputFieldView fields and an included toolbar. Each inflate
 * overload hands the inflated view to bind. bind resolves the children by id in order and binds
 * the toolbar through its own binding class. At the first absent id it stops, throwing with that
 * id's resource name.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewManipulationSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * tilEmail and tilSearch share a type, so only the argument order in bind keeps them from being
   * swapped.
   */
  @NonNull
  public final InputFieldView tilEmail;

  @NonNull
  public final InputFieldView tilSearch;

  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  private ViewManipulationSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull InputFieldView tilEmail,
      @NonNull InputFieldView tilSearch,
      @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.swipe = swipe;
    this.tilEmail = tilEmail;
    this.tilSearch = tilSearch;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManipulationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewManipulationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the addView call below does the attaching. A null
    // parent therefore works only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_manipulation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManipulationSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Suppose swipe is missing. Then id is R.id.swipe when the block is left, and tilEmail,
    // tilSearch and the toolbar are never looked up.
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      InputFieldView tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilSearch;
      InputFieldView tilSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSearch == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found. A missing child inside the included toolbar
      // makes the nested bind throw rather than this method's own error.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      // Assumes a RelativeLayout root. Any other root type throws ClassCastException here even
      // though every child was found.
      return new ViewManipulationSelectionBinding((RelativeLayout) rootView, clProgress, recycler,
          swipe, tilEmail, tilSearch, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
