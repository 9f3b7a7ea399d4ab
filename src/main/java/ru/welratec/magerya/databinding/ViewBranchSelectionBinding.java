/*
 * Binds the view_branch_selection layout: a ConstraintLayout root holding a ProgressBar, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads create the tree and hand its root
 * to bind, and bind can also be applied directly to an existing tree. bind resolves the three
 * children in the order clProgress, recycler, swipe and throws on the first one that is missing,
 * naming its resource. Once built, a binding holds final references to one view tree.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ViewBranchSelectionBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a ConstraintLayout, so callers get the concrete
   * root type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private ViewBranchSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBranchSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBranchSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is the layout root itself, whether or not a parent is
    // supplied.
    View root = inflater.inflate(R.layout.view_branch_selection, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, so bind always receives the layout root; a true
      // flag with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBranchSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is left at the first view that cannot be found, and id keeps that view's
    // identifier for the code after the block.
    missingId: {
      id = R.id.clProgress;
      // findChildViewById looks below rootView only, so the root itself never satisfies this
      // lookup.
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

      // The cast assumes a ConstraintLayout root, which getRoot's return type also requires.
      return new ViewBranchSelectionBinding((ConstraintLayout) rootView, clProgress, recycler,
          swipe);
    }
    // Converts the failing id to its resource name so the exception message names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
