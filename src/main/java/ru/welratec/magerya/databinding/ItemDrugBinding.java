/*
 * Holds typed references to the views of R.layout.item_drug, so callers reach them without
 * repeated id lookups. Either inflate overload builds the hierarchy and hands its root to bind; a
 * caller can also pass an already inflated view straight to bind. bind resolves all nine child
 * views and builds the instance through the private constructor. Every field is final and set
 * once, so an instance stays tied to the one view tree it was bound from. ItemDrugSwipeBinding
 * reuses bind for its nested mainLayout.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemDrugBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot(), which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flForm;

  @NonNull
  public final AppCompatImageView ivActive;

  @NonNull
  public final AppCompatImageView ivFormBackground;

  @NonNull
  public final AppCompatImageView ivFormForeground;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final AppCompatTextView tvDose;

  @NonNull
  public final AppCompatTextView tvFrequency;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTime;

  private ItemDrugBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flForm,
      @NonNull AppCompatImageView ivActive, @NonNull AppCompatImageView ivFormBackground,
      @NonNull AppCompatImageView ivFormForeground, @NonNull LinearLayout llInfo,
      @NonNull AppCompatTextView tvDose, @NonNull AppCompatTextView tvFrequency,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.flForm = flForm;
    this.ivActive = ivActive;
    this.ivFormBackground = ivFormBackground;
    this.ivFormForeground = ivFormForeground;
    this.llInfo = llInfo;
    this.tvDose = tvDose;
    this.tvFrequency = tvFrequency;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind needs, while a non-null parent still supplies layout parameters. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_drug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before the lookup. A break out of this block therefore leaves
    // id holding the first view that was not found, and the views after it are never looked up.
    missingId: {
      id = R.id.flForm;
      FrameLayout flForm = ViewBindings.findChildViewById(rootView, id);
      if (flForm == null) {
        break missingId;
      }

      id = R.id.ivActive;
      AppCompatImageView ivActive = ViewBindings.findChildViewById(rootView, id);
      if (ivActive == null) {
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

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvDose;
      AppCompatTextView tvDose = ViewBindings.findChildViewById(rootView, id);
      if (tvDose == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      AppCompatTextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the layout's root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new ItemDrugBinding((ConstraintLayout) rootView, flForm, ivActive, ivFormBackground,
          ivFormForeground, llInfo, tvDose, tvFrequency, tvName, tvTime);
    }
    // getResourceName turns the numeric id into its package:id/name form, so a missing tvDose is
    // reported by that name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
