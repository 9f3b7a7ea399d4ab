/*
 * Holds typed references to the views of R.layout.item_drug_onboarding: text blocks, a screenshot
 * image, nested containers and a ConstraintLayout Group. bind looks up ten children by id in
 * order, throwing for the first missing one. It does not look up llOnboarding; it takes that view
 * from the root itself and passes it to the constructor both as the root and as llOnboarding. The
 * inflate overloads feed the freshly inflated root into bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemDrugOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AppCompatImageView ivDrugScreenshot;

  @NonNull
  public final LinearLayout llMain;

  /**
   * The same object as the root, so llOnboarding and getRoot() always return one view.
   */
  @NonNull
  public final ConstraintLayout llOnboarding;

  @NonNull
  public final LinearLayout llSecondary;

  @NonNull
  public final AppCompatTextView tvDrugDeletionDesc;

  /**
   * A ConstraintLayout Group: changing its visibility applies to the views it references, so
   * callers can show or hide the deletion title and description together through this one field.
   */
  @NonNull
  public final Group tvDrugDeletionGroup;

  @NonNull
  public final AppCompatTextView tvDrugDeletionTitle;

  @NonNull
  public final AppCompatTextView tvDrugNewDesc;

  @NonNull
  public final AppCompatTextView tvManageDrugs;

  @NonNull
  public final AppCompatTextView tvWhatsNew;

  private ItemDrugOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull AppCompatImageView ivDrugScreenshot,
      @NonNull LinearLayout llMain, @NonNull ConstraintLayout llOnboarding,
      @NonNull LinearLayout llSecondary, @NonNull AppCompatTextView tvDrugDeletionDesc,
      @NonNull Group tvDrugDeletionGroup, @NonNull AppCompatTextView tvDrugDeletionTitle,
      @NonNull AppCompatTextView tvDrugNewDesc, @NonNull AppCompatTextView tvManageDrugs,
      @NonNull AppCompatTextView tvWhatsNew) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivDrugScreenshot = ivDrugScreenshot;
    this.llMain = llMain;
    this.llOnboarding = llOnboarding;
    this.llSecondary = llSecondary;
    this.tvDrugDeletionDesc = tvDrugDeletionDesc;
    this.tvDrugDeletionGroup = tvDrugDeletionGroup;
    this.tvDrugDeletionTitle = tvDrugDeletionTitle;
    this.tvDrugNewDesc = tvDrugNewDesc;
    this.tvManageDrugs = tvManageDrugs;
    this.tvWhatsNew = tvWhatsNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters are applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind needs, while parent still supplies
    // layout parameters. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_drug_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break leaves it naming the first missing view; views
    // after that one are not searched.
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivDrugScreenshot;
      AppCompatImageView ivDrugScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivDrugScreenshot == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // No id lookup here: the root doubles as llOnboarding. A root that is not a ConstraintLayout
      // throws ClassCastException at this point, before the remaining views are checked, rather
      // than the missing-view exception.
      ConstraintLayout llOnboarding = (ConstraintLayout) rootView;

      id = R.id.llSecondary;
      LinearLayout llSecondary = ViewBindings.findChildViewById(rootView, id);
      if (llSecondary == null) {
        break missingId;
      }

      id = R.id.tvDrugDeletionDesc;
      AppCompatTextView tvDrugDeletionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugDeletionDesc == null) {
        break missingId;
      }

      // The Group is looked up like any other child by its id, and a missing one is reported the
      // same way.
      id = R.id.tvDrugDeletionGroup;
      Group tvDrugDeletionGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugDeletionGroup == null) {
        break missingId;
      }

      id = R.id.tvDrugDeletionTitle;
      AppCompatTextView tvDrugDeletionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugDeletionTitle == null) {
        break missingId;
      }

      id = R.id.tvDrugNewDesc;
      AppCompatTextView tvDrugNewDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugNewDesc == null) {
        break missingId;
      }

      id = R.id.tvManageDrugs;
      AppCompatTextView tvManageDrugs = ViewBindings.findChildViewById(rootView, id);
      if (tvManageDrugs == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew;
      AppCompatTextView tvWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew == null) {
        break missingId;
      }

      // llOnboarding is passed as both the root and the llOnboarding field, which is why the two
      // fields refer to one view.
      return new ItemDrugOnboardingBinding(llOnboarding, flContainer, ivDrugScreenshot, llMain,
          llOnboarding, llSecondary, tvDrugDeletionDesc, tvDrugDeletionGroup, tvDrugDeletionTitle,
          tvDrugNewDesc, tvManageDrugs, tvWhatsNew);
    }
    // Converts the last id tried into its resource name for the exception message, e.g. a missing
    // tvWhatsNew is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
