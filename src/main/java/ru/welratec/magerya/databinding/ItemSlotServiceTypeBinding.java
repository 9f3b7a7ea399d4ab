/*
 * Wraps an item_slot_service_type layout made of one AppCompatTextView at its root. bind needs no
 * child lookup: it checks for null, casts the root, and uses that one reference for both getRoot
 * and tvName.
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

public final class ItemSlotServiceTypeBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemSlotServiceTypeBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlotServiceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlotServiceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent supplies layout params; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_slot_service_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlotServiceTypeBinding bind(@NonNull View rootView) {
    // Guards against a null argument despite the annotation, which is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvName aliases the root, so setting text on tvName changes the root view itself.
    AppCompatTextView tvName = (AppCompatTextView) rootView;

    return new ItemSlotServiceTypeBinding((AppCompatTextView) rootView, tvName);
  }
}
