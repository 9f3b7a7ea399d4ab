/*
 * Binds the view_search layout: a RelativeLayout root holding a ProgressBar, a SwipeRefreshLayout,
 * a RecyclerView, an InputFieldView for the query and an included toolbar. inflate creates the
 * layout and passes its root to bind, which looks up each child by id and wraps the toolbar in its
 * own binding. Any child that cannot be found stops bind with an exception, so a returned instance
 * has every field set.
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
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final InputFieldView tilSearch;

  /**
   * Holds the nested binding of the included toolbar rather than a View, so the toolbar's children
   * are reached through this object's own fields.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  private ViewSearchBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe,
      @NonNull InputFieldView tilSearch, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.swipe = swipe;
    this.tilSearch = tilSearch;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the layout root; the parent is only used for
    // LayoutParams and is joined manually below. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the exception after the block names the first view that
    // was not found.
    int id;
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

      id = R.id.tilSearch;
      InputFieldView tilSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSearch == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Fetched as a plain View because the include's root is bound by a separate binding class.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's own children are resolved inside ToolbarTransparentWithTitleBinding.bind, so
      // any error about them comes from that call, not from the message below.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      // Requires a RelativeLayout root; any other root type throws ClassCastException.
      return new ViewSearchBinding((RelativeLayout) rootView, clProgress, recycler, swipe, tilSearch,
          binding_toolbarLayout);
    }
    // getResourceName gives the package:type/entry form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
