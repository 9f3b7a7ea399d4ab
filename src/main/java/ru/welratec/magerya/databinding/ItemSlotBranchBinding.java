/*
 * Wraps an item_slot_branch layout whose single view, an AppCompatTextView, is also its root.
 * There are no children to look up, so bind only casts the root and exposes it both through
 * getRoot and as tvName.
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

public final class ItemSlotBranchBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemSlotBranchBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemSlotBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlotBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_slot_branch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlotBranchBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so this test gives a null argument an
    // NPE whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvName is the root itself, so tvName and getRoot() return the same object and a change
    // through either shows on the one view.
    AppCompatTextView tvName = (AppCompatTextView) rootView;

    return new ItemSlotBranchBinding((AppCompatTextView) rootView, tvName);
  }
}
