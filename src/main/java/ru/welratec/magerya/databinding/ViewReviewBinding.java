/*
 * Binds the view_review layout: a header ConstraintLayout with an image, a title and description,
 * an AppCompatRatingBar, and a review button plus two cancel controls. Callers obtain an instance
 * from inflate, which creates the layout and delegates to bind, or from bind on an existing root.
 * bind resolves eight children by id in a fixed order and throws on the first one it cannot find,
 * so a returned binding never holds a null field.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ViewReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, not a button, despite its name; the layout must declare this id
   * on an image view or the lookup result will not match this type.
   */
  @NonNull
  public final AppCompatImageView btnCancel;

  /**
   * A separate AppCompatButton, so the layout offers two distinct cancel controls and callers must
   * wire both if either should dismiss.
   */
  @NonNull
  public final AppCompatButton btnCancel2;

  @NonNull
  public final AppCompatButton btnReview;

  /**
   * A nested ConstraintLayout found by id below the root, distinct from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivMagerya;

  @NonNull
  public final AppCompatRatingBar rbReview;

  @NonNull
  public final AppCompatTextView tvReviewDescription;

  @NonNull
  public final AppCompatTextView tvReviewTitle;

  private ViewReviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView btnCancel,
      @NonNull AppCompatButton btnCancel2, @NonNull AppCompatButton btnReview,
      @NonNull ConstraintLayout clHeaderContainer, @NonNull AppCompatImageView ivMagerya,
      @NonNull AppCompatRatingBar rbReview, @NonNull AppCompatTextView tvReviewDescription,
      @NonNull AppCompatTextView tvReviewTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancel2 = btnCancel2;
    this.btnReview = btnReview;
    this.clHeaderContainer = clHeaderContainer;
    this.ivMagerya = ivMagerya;
    this.rbReview = rbReview;
    this.tvReviewDescription = tvReviewDescription;
    this.tvReviewTitle = tvReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root keeps whatever layout params
    // inflation gives it alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the inflater returns the layout root rather than the parent, while
    // the parent still supplies LayoutParams; the manual addView below then does the attaching.
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReviewBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when a lookup returns null and breaks out, id names that view;
    // since later views are not checked, fixing one missing id can expose the next.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCancel2;
      AppCompatButton btnCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel2 == null) {
        break missingId;
      }

      id = R.id.btnReview;
      AppCompatButton btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.clHeaderContainer;
      // This container is looked up among the root's descendants, so the views inside it are still
      // found through the same root search.
      ConstraintLayout clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }

      id = R.id.ivMagerya;
      AppCompatImageView ivMagerya = ViewBindings.findChildViewById(rootView, id);
      if (ivMagerya == null) {
        break missingId;
      }

      id = R.id.rbReview;
      AppCompatRatingBar rbReview = ViewBindings.findChildViewById(rootView, id);
      if (rbReview == null) {
        break missingId;
      }

      id = R.id.tvReviewDescription;
      AppCompatTextView tvReviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewDescription == null) {
        break missingId;
      }

      id = R.id.tvReviewTitle;
      AppCompatTextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout; otherwise a
      // ClassCastException escapes here.
      return new ViewReviewBinding((ConstraintLayout) rootView, btnCancel, btnCancel2, btnReview,
          clHeaderContainer, ivMagerya, rbReview, tvReviewDescription, tvReviewTitle);
    }
    // Reached only through a break, with id set to the failing lookup; getResourceName renders it
    // as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
