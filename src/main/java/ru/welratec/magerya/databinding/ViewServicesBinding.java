/*
 * Binds the view_services layout: a RelativeLayout root with a ProgressBar, a SwipeRefreshLayout,
 * two RecyclerViews named for services and types, and an included toolbar. The inflate methods
 * create the layout and pass its root to bind; bind finds each child by id, wraps the toolbar in
 * its own binding and returns an instance only if every lookup succeeds, otherwise it throws
 * naming the first missing id.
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

public final class ViewServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * Two RecyclerViews are bound separately, so each needs its own adapter and layout manager from
   * the caller.
   */
  @NonNull
  public final RecyclerView recyclerServices;

  @NonNull
  public final RecyclerView recyclerTypes;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * The included toolbar is exposed as its nested binding, not as a View.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  private ViewServicesBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull RecyclerView recyclerServices, @NonNull RecyclerView recyclerTypes,
      @NonNull SwipeRefreshLayout swipe,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recyclerServices = recyclerServices;
    this.recyclerTypes = recyclerTypes;
    this.swipe = swipe;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is detached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the layout root that bind needs; the parent
    // only supplies LayoutParams and is joined manually when attachToParent is true, which throws
    // if parent is null.
    View root = inflater.inflate(R.layout.view_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewServicesBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the error names the first view that was
    // missing and later ones go unchecked.
    int id;
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.recyclerServices;
      RecyclerView recyclerServices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerServices == null) {
        break missingId;
      }

      id = R.id.recyclerTypes;
      RecyclerView recyclerTypes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTypes == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Found as a plain View because the include's contents are bound by
      // ToolbarTransparentWithTitleBinding.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Lookups of the toolbar's own children run in this nested bind, so a problem inside the
      // include surfaces from that call.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      // Requires the layout root to be a RelativeLayout; any other type throws ClassCastException
      // here.
      return new ViewServicesBinding((RelativeLayout) rootView, clProgress, recyclerServices,
          recyclerTypes, swipe, binding_toolbarLayout);
    }
    // getResourceName turns the failing id into package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
