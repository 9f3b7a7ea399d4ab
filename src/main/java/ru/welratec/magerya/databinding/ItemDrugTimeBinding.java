/*
 * Gives typed access to the item_drug_time layout: a LinearLayout root holding an
 * AppCompatImageView ivRemove and an AppCompatTextView tvTime. Both inflate overloads lead to
 * bind, which looks each child up by ID. It fails fast with the resource name of the first absent
 * child, and only then builds the binding through the private constructor.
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

public final class ItemDrugTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRemove;

  @NonNull
  public final AppCompatTextView tvTime;

  private ItemDrugTimeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRemove, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.ivRemove = ivRemove;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drug_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugTimeBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.ivRemove;
      // findChildViewById is generic, so the assignment carries a cast. A view with this ID but
      // another type throws ClassCastException here instead of returning null.
      AppCompatImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemDrugTimeBinding((LinearLayout) rootView, ivRemove, tvTime);
    }
    // At this point id holds the first missing ID in check order. If ivRemove and tvTime were both
    // absent, only ivRemove is named, as in "<package>:id/ivRemove".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
