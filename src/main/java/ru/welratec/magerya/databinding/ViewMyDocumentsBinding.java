/*
 * Gives typed access to the view_my_documents layout: a progress bar, two placeholder
 * LinearLayouts, a content list, a filter list, a swipe container, a clear-filters text view and
 * an included toolbar. inflate creates the tree without attaching it, adds it to the parent only
 * when asked, and hands the root to bind. bind looks up all eight children in a fixed order. It
 * wraps the toolbar in its own binding partway through the sequence and passes every result to the
 * private constructor. The first missing child aborts with an exception, so a partly filled
 * binding is never returned.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

/**
 * Every public field is final and non-null because bind only constructs the object after all
 * lookups succeed.
 */
public final class ViewMyDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * Typed as the toolbar's own binding, so callers reach views inside the toolbar through it.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvClearFilters;

  private ViewMyDocumentsBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewMyDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done manually after inflation so the same root always flows into bind.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_my_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyDocumentsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is wrapped right after its lookup, before tvClearFilters is checked. So a view
      // missing inside the toolbar is reported before a missing tvClearFilters would be.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvClearFilters;
      AppCompatTextView tvClearFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFilters == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; another root type throws
      // ClassCastException instead of the missing-view error.
      return new ViewMyDocumentsBinding((ConstraintLayout) rootView, clProgress, llNoDocuments,
          llNoFilters, rvContent, rvFilters, swipe, binding_toolbarLayout, tvClearFilters);
    }
    // Worked case: if clProgress and llNoDocuments are found but llNoFilters is absent, id is
    // R.id.llNoFilters at the break. The message then carries that id's resource name, such as
    // package:id/llNoFilters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
