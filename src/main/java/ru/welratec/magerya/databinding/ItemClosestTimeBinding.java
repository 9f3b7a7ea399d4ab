/*
 * Wraps the item_closest_time layout, whose root is itself the only bound view: an
 * AppCompatTextView, with no child lookups.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.welratec.magerya.R;

public final class ItemClosestTimeBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemClosestTimeBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClosestTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClosestTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return the parent rather than the item view, so the
    // item is inflated detached and added by hand when asked.
    View root = inflater.inflate(R.layout.item_closest_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClosestTimeBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract at run time, failing at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AppCompatTextView throws ClassCastException here.
    return new ItemClosestTimeBinding((AppCompatTextView) rootView);
  }
}
