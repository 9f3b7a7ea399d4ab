/*
 * Gives typed access to the item_manipulation_info layout: a platform LinearLayout root with an
 * AppCompatImageView ivDot and a plain android.widget.TextView tvTitle. bind looks up ivDot, then
 * tvTitle, breaking to one shared error path on the first absent view. It builds the binding only
 * once both are found.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemManipulationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final TextView tvTitle;

  private ItemManipulationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivDot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManipulationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManipulationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item itself. Parent, when given, only
    // shapes its layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.item_manipulation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManipulationInfoBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.ivDot;
      AppCompatImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // tvTitle is typed as TextView, so any TextView subclass under this ID, AppCompatTextView
      // included, passes the implicit cast.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemManipulationInfoBinding((LinearLayout) rootView, ivDot, tvTitle);
    }
    // The name is read from resources at failure time, for example "<package>:id/ivDot" when ivDot
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
