/*
 * Binds the doctors layout to typed fields for a progress spinner, a close icon, a segmented
 * progress bar, a plain view and a ViewPager2; its ConstraintLayout root also serves as
 * rootContainer. inflate builds the tree, and bind resolves each child by id in order. It builds
 * the binding only when all five lookups succeed and otherwise throws with the missing id's
 * resource name.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pt.tornelas.segmentedprogressbar.SegmentedProgressBar;

import ru.welratec.magerya.R;

public final class ViewDoctorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final AppCompatImageView ivCross;

  @NonNull
  public final SegmentedProgressBar progressBar;

  /**
   * The same object that getRoot() returns; bind assigns it from rootView rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Typed as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewDoctorsBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull AppCompatImageView ivCross, @NonNull SegmentedProgressBar progressBar,
      @NonNull ConstraintLayout rootContainer, @NonNull View view,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.ivCross = ivCross;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoctorsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoctorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_doctors, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoctorsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With ivCross and viewPager both absent, the break at ivCross comes first, so the message
    // names ivCross.
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ivCross;
      AppCompatImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SegmentedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Obtained by a cast rather than a lookup, so rootContainer can never be the missing view; a
      // root that is not a ConstraintLayout throws ClassCastException here, before the lookups for
      // view and viewPager run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewDoctorsBinding((ConstraintLayout) rootView, clProgress, ivCross, progressBar,
          rootContainer, view, viewPager);
    }
    // id still holds the value set just before the failed lookup, because the rootContainer cast
    // does not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
