/*
 * Holds typed references to the views of R.layout.item_drug_inactive: a form area built from a
 * frame and two image views, plus name and info text, under a ConstraintLayout root. It has fewer
 * views than ItemDrugBinding. The inflate overloads create the hierarchy and pass its root to
 * bind. bind checks the five children in a fixed order and either returns a fully populated
 * instance or throws. ItemDrugSwipeInactiveBinding binds its nested mainLayout through this class.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemDrugInactiveBinding implements ViewBinding {
  /**
   * Private, and exposed only as the ConstraintLayout returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flForm;

  @NonNull
  public final AppCompatImageView ivFormBackground;

  @NonNull
  public final AppCompatImageView ivFormForeground;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemDrugInactiveBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flForm,
      @NonNull AppCompatImageView ivFormBackground, @NonNull AppCompatImageView ivFormForeground,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.flForm = flForm;
    this.ivFormBackground = ivFormBackground;
    this.ivFormForeground = ivFormForeground;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment; a caller that needs either
    // should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root for bind, while parent still supplies layout
    // parameters. When attachToParent is true, parent must not be null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_drug_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugInactiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run flForm, ivFormBackground, ivFormForeground, tvInfo, tvName. id is updated before
    // each lookup, so a break leaves it at the first missing view; for example, if tvInfo is
    // absent, tvName is never searched.
    missingId: {
      id = R.id.flForm;
      FrameLayout flForm = ViewBindings.findChildViewById(rootView, id);
      if (flForm == null) {
        break missingId;
      }

      id = R.id.ivFormBackground;
      AppCompatImageView ivFormBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivFormBackground == null) {
        break missingId;
      }

      id = R.id.ivFormForeground;
      AppCompatImageView ivFormForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivFormForeground == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all five views are found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemDrugInactiveBinding((ConstraintLayout) rootView, flForm, ivFormBackground,
          ivFormForeground, tvInfo, tvName);
    }
    // The numeric id is turned into its resource name so that the exception message identifies
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
