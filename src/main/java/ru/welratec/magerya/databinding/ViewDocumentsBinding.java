/*
 * Binds the documents-list layout: a ConstraintLayout root with a progress bar, two empty-state
 * containers, lists for content and filters, a swipe container, an included toolbar and a
 * clear-filters label. inflate builds the tree, and bind looks up the eight children one by one,
 * wrapping the toolbar view in its nested binding. If any lookup returns null, the method throws
 * with that id's name instead of building the binding, so every field is non-null once an instance
 * exists.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ProgressBar;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The type comes from carbon.widget rather than android.widget, so callers work with that
   * library's ProgressBar API.
   */
  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final LinearLayout llNoDocuments;

  @NonNull
  public final LinearLayout llNoFilters;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvFilters;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Nested binding for the included toolbar, built in bind from the view with the toolbarLayout
   * id.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvClearFilters;

  private ViewDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull LinearLayout llNoDocuments,
      @NonNull LinearLayout llNoFilters, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvFilters, @NonNull SwipeRefreshLayout swipe,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvClearFilters) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.llNoDocuments = llNoDocuments;
    this.llNoFilters = llNoFilters;
    this.rvContent = rvContent;
    this.rvFilters = rvFilters;
    this.swipe = swipe;
    this.toolbarLayout = toolbarLayout;
    this.tvClearFilters = tvClearFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // adding it yet.
    View root = inflater.inflate(R.layout.view_documents, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDocumentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order; with llNoFilters and tvClearFilters both absent, the exception
    // names llNoFilters.
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.llNoDocuments;
      LinearLayout llNoDocuments = ViewBindings.findChildViewById(rootView, id);
      if (llNoDocuments == null) {
        break missingId;
      }

      id = R.id.llNoFilters;
      LinearLayout llNoFilters = ViewBindings.findChildViewById(rootView, id);
      if (llNoFilters == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Found as a plain View; its own children are resolved by the nested bind below, not here.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Sits between the toolbar check and the tvClearFilters lookup, so the nested bind runs
      // first; anything it throws leaves this method before tvClearFilters is checked.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvClearFilters;
      AppCompatTextView tvClearFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFilters == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException.
      return new ViewDocumentsBinding((ConstraintLayout) rootView, clProgress, llNoDocuments,
          llNoFilters, rvContent, rvFilters, swipe, binding_toolbarLayout, tvClearFilters);
    }
    // id is the one set just before the null lookup, since each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
