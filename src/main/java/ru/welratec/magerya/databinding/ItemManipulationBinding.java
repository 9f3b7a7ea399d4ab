/*
 * Gives typed access to the item_manipulation layout: a carbon.widget.RelativeLayout root with two
 * AppCompatTextView children, tvPrice and tvServiceName. Both inflate overloads end in bind, which
 * finds each child in that order. It builds the binding only if both exist; otherwise it throws
 * one NullPointerException naming the first ID not found.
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

public final class ItemManipulationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvServiceName;

  private ItemManipulationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvServiceName) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvServiceName = tvServiceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManipulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManipulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_manipulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManipulationBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.tvPrice;
      // If the ID belongs to a view of another class, the implicit generic cast here throws
      // ClassCastException rather than taking the missing-view path.
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      AppCompatTextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      return new ItemManipulationBinding((RelativeLayout) rootView, tvPrice, tvServiceName);
    }
    // id still holds the last ID tried, which is the missing one. With tvPrice present and
    // tvServiceName absent, the message ends in "id/tvServiceName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
