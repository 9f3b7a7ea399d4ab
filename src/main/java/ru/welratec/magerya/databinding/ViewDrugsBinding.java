/*
 * Inflates or wraps the view_drugs layout and gives typed, non-null access to its list, the
 * included toolbar, three text views and a WeekView. The two inflate overloads build the view tree
 * and pass it to bind. bind looks up each id in turn and either returns a complete binding or
 * throws naming the first missing id. The toolbar is wrapped in its own binding, not stored as a
 * raw view.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;
import ru.welratec.magerya.ui.views.WeekView;

public final class ViewDrugsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvDrugAdd;

  @NonNull
  public final AppCompatTextView tvEmpty;

  @NonNull
  public final AppCompatTextView tvYourDrugTitle;

  @NonNull
  public final WeekView weekView;

  /**
   * Reached only from bind once all views have been found, so no field is ever null.
   */
  private ViewDrugsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout, @NonNull AppCompatTextView tvDrugAdd,
      @NonNull AppCompatTextView tvEmpty, @NonNull AppCompatTextView tvYourDrugTitle,
      @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.toolbarLayout = toolbarLayout;
    this.tvDrugAdd = tvDrugAdd;
    this.tvEmpty = tvEmpty;
    this.tvYourDrugTitle = tvYourDrugTitle;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent and left unattached; add getRoot() to a container
   * yourself.
   */
  @NonNull
  public static ViewDrugsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDrugsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the root take layout params from parent; adding it is
    // done by the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_drugs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDrugsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out here with id still set to the missing id; the lookups after
    // it are skipped.
    missingId: {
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
      // The toolbar's own inner views are checked by its binding's bind, not by this method.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvDrugAdd;
      AppCompatTextView tvDrugAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugAdd == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvYourDrugTitle;
      AppCompatTextView tvYourDrugTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYourDrugTitle == null) {
        break missingId;
      }

      // The custom WeekView is looked up like any other child; a view with this id of another type
      // would fail at the assignment.
      id = R.id.weekView;
      WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout; a root of any other type throws ClassCastException here,
      // after all lookups have succeeded.
      return new ViewDrugsBinding((LinearLayout) rootView, recycler, binding_toolbarLayout,
          tvDrugAdd, tvEmpty, tvYourDrugTitle, weekView);
    }
    // Resolves the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
