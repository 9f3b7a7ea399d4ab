/*
 * Binds the item_document3 layout, a carbon ConstraintLayout holding a Barrier, two image views
 * and eight text views. inflate builds the tree and passes its root to bind, which searches for
 * each child by id in a fixed order. bind returns a binding only if all ten children are present
 * and of the declared types; otherwise it throws.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class ItemDocument3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper view that is required by bind even though it draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Looked up separately from ivDocumentType; both image views must be present.
   */
  @NonNull
  public final AppCompatImageView ivArrow1;

  @NonNull
  public final AppCompatImageView ivDocumentType;

  @NonNull
  public final AppCompatTextView tvAppointmentType;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDateLabel;

  @NonNull
  public final AppCompatTextView tvDoctorLabel;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvFileName;

  @NonNull
  public final AppCompatTextView tvType;

  private ItemDocument3Binding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView ivArrow1, @NonNull AppCompatImageView ivDocumentType,
      @NonNull AppCompatTextView tvAppointmentType, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDateLabel, @NonNull AppCompatTextView tvDoctorLabel,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvFileName,
      @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivArrow1 = ivArrow1;
    this.ivDocumentType = ivDocumentType;
    this.tvAppointmentType = tvAppointmentType;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvDoctorLabel = tvDoctorLabel;
    this.tvDoctorName = tvDoctorName;
    this.tvFileName = tvFileName;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocument3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocument3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root rather than the parent, and bind gets
    // the right view. The addView below attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_document3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocument3Binding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    // Each step records its id before searching, so the error always names the earliest missing
    // view in this order. For example, with tvAppointmentType and tvType both absent,
    // tvAppointmentType is reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivArrow1;
      // The result is cast to AppCompatImageView on assignment, so a different view class under
      // this id throws ClassCastException rather than the missing-view exception.
      AppCompatImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.ivDocumentType;
      AppCompatImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
        break missingId;
      }

      id = R.id.tvAppointmentType;
      AppCompatTextView tvAppointmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentType == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      AppCompatTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvDoctorLabel;
      AppCompatTextView tvDoctorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorLabel == null) {
        break missingId;
      }

      id = R.id.tvDoctorName;
      AppCompatTextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only after all ten lookups pass. The root must be a carbon ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ItemDocument3Binding((ConstraintLayout) rootView, barrier, ivArrow1, ivDocumentType,
          tvAppointmentType, tvDate, tvDateLabel, tvDoctorLabel, tvDoctorName, tvFileName, tvType);
    }
    // Turns the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
