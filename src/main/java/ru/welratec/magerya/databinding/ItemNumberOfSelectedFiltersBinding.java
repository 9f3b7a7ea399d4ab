/*
 * Holds the views of the item_number_of_selected_filters layout, an arrow image and a text view
 * inside a LinearLayout root. inflate creates the layout unattached, adds it to the parent if
 * asked, and calls bind. bind looks up ivDown and then tvTitle, and stops at the first one it
 * cannot find.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * Binds item_number_of_selected_filters: the count of selected filters, or an arrow.
 */
public final class ItemNumberOfSelectedFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDown;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemNumberOfSelectedFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivDown, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumberOfSelectedFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumberOfSelectedFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_number_of_selected_filters, parent, false);
    // parent is used only here, so a null parent is allowed as long as attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumberOfSelectedFiltersBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    missingId: {
      // The lookups run in field order, so if both views are missing the error names ivDown.
      id = R.id.ivDown;
      AppCompatImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast works only for a layout whose root is a LinearLayout, and any other root throws
      // ClassCastException.
      return new ItemNumberOfSelectedFiltersBinding((LinearLayout) rootView, ivDown, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
