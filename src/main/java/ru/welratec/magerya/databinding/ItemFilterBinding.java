/*
 * Gives typed access to the item_filter layout: a carbon.widget.RelativeLayout root containing an
 * itemRight child and an AppCompatTextView tvTitle. Both inflate overloads finish in bind. bind
 * resolves the itemRight view into an ItemNumberOfSelectedFiltersBinding, then checks tvTitle. It
 * throws a NullPointerException naming the first child it could not find.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import ru.welratec.magerya.R;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemNumberOfSelectedFiltersBinding itemRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemNumberOfSelectedFiltersBinding itemRight,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.itemRight = itemRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.itemRight;
      // The lookup searches the root's descendants. A null result means the layout lacks this ID,
      // so control jumps past the constructor call.
      View itemRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRight == null) {
        break missingId;
      }
      // Binding the sub-layout here, before tvTitle is checked, means the stored field is the
      // nested binding, not a bare View.
      ItemNumberOfSelectedFiltersBinding binding_itemRight = ItemNumberOfSelectedFiltersBinding.bind(itemRight);

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last. A root of another class would throw ClassCastException only
      // after every child was found.
      return new ItemFilterBinding((RelativeLayout) rootView, binding_itemRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
