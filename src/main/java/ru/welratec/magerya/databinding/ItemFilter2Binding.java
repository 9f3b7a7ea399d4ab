/*
 * Gives typed access to the item_filter2 layout: a carbon.widget.RelativeLayout root with a nested
 * itemRight child and an AppCompatTextView tvTitle. bind checks the children in field order. The
 * itemRight view is handed on to ItemNumberOfSelectedFiltersRefreshBinding.bind, so the field
 * holds that nested binding rather than the raw view. Any absent child ends in one
 * NullPointerException that names its resource.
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

public final class ItemFilter2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemNumberOfSelectedFiltersRefreshBinding itemRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemFilter2Binding(@NonNull RelativeLayout rootView,
      @NonNull ItemNumberOfSelectedFiltersRefreshBinding itemRight,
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
  public static ItemFilter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root itself. Parent only supplies layout
    // params, and any attaching is done by addView below.
    View root = inflater.inflate(R.layout.item_filter2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilter2Binding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.itemRight;
      View itemRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRight == null) {
        break missingId;
      }
      // The nested bind runs before tvTitle is looked up. An exception it throws therefore leaves
      // this method before tvTitle is checked.
      ItemNumberOfSelectedFiltersRefreshBinding binding_itemRight = ItemNumberOfSelectedFiltersRefreshBinding.bind(itemRight);

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemFilter2Binding((RelativeLayout) rootView, binding_itemRight, tvTitle);
    }
    // getResourceName turns the saved int ID into a name such as "<package>:id/tvTitle" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
