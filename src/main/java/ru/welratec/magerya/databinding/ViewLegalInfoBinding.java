/*
 * Wraps the view_legal_info layout: a LinearLayout root with a progress bar, a RecyclerView and an
 * included toolbar that has its own binding class. Inflation flows into bind, which resolves the
 * three children by id in that order. For the toolbar, bind hands the found view to
 * ToolbarTransparentWithTitleBinding.bind so that its inner views are resolved as well.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewLegalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A nested binding object rather than a raw view. The toolbar's inner views are reached through
   * this object's own fields.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  private ViewLegalInfoBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull RecyclerView recycler, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLegalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLegalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. The addView call below does
    // the attaching, so a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_legal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLegalInfoBinding bind(@NonNull View rootView) {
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

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs after the null check, so the nested bind always receives a real view. If that view
      // lacks a child the toolbar layout requires, the nested bind throws its own error instead of
      // the one at the end of this method.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      return new ViewLegalInfoBinding((LinearLayout) rootView, clProgress, recycler,
          binding_toolbarLayout);
    }
    // Reached only through a break, with id holding the first unresolved id. For example, it holds
    // R.id.recycler when the progress bar was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
