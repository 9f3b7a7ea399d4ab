/*
 * Binds the doctor-selection layout: a RelativeLayout root with a progress bar, a list, a
 * swipe-to-refresh container, an input field and an included toolbar. inflate creates the view
 * tree and hands it to bind, which resolves the five children in order and throws on the first one
 * that is absent. The toolbar is exposed as its own nested binding rather than a raw View, so its
 * inner children are reached through the fields of toolbarLayout.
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

public final class ViewDoctorSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final InputFieldView tilEmail;

  /**
   * Nested binding for the included toolbar, created in bind from the view found under the
   * toolbarLayout id.
   */
  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  private ViewDoctorSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull InputFieldView tilEmail,
      @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.swipe = swipe;
    this.tilEmail = tilEmail;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoctorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoctorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_doctor_selection, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoctorSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run clProgress, recycler, swipe, tilEmail, then toolbarLayout; with recycler and
    // tilEmail both absent, the thrown message names recycler.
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

      id = R.id.toolbarLayout;
      // Looked up as a plain View and only checked for presence here; its children are resolved by
      // the nested bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to exist, so the nested bind never gets null;
      // anything it throws propagates out of this method unchanged.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      return new ViewDoctorSelectionBinding((RelativeLayout) rootView, clProgress, recycler, swipe,
          tilEmail, binding_toolbarLayout);
    }
    // Reached only through a break, so id holds the last id looked up, which is the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
