/*
 * Binds the item_document2 layout, a carbon ConstraintLayout holding two Barrier views, one image
 * view and seven text views. inflate creates the tree and passes its root to bind. bind looks up
 * all ten children by id and builds the binding only when every one is present. The binding keeps
 * nothing but these view references, fixed at construction.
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

public final class ItemDocument2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view. It is required like the visible views, and its
   * absence fails bind the same way.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Held separately from barrier under its own id; both must be found for bind to succeed.
   */
  @NonNull
  public final Barrier barrierLabels;

  @NonNull
  public final AppCompatImageView ivDocumentType;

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
  public final AppCompatTextView tvPatientLabel;

  @NonNull
  public final AppCompatTextView tvPatientName;

  private ItemDocument2Binding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierLabels, @NonNull AppCompatImageView ivDocumentType,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDateLabel,
      @NonNull AppCompatTextView tvDoctorLabel, @NonNull AppCompatTextView tvDoctorName,
      @NonNull AppCompatTextView tvFileName, @NonNull AppCompatTextView tvPatientLabel,
      @NonNull AppCompatTextView tvPatientName) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierLabels = barrierLabels;
    this.ivDocumentType = ivDocumentType;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvDoctorLabel = tvDoctorLabel;
    this.tvDoctorName = tvDoctorName;
    this.tvFileName = tvFileName;
    this.tvPatientLabel = tvPatientLabel;
    this.tvPatientName = tvPatientName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocument2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so whatever it is
    // later added to must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocument2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_document2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocument2Binding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    // The ten lookups run in field order, starting with barrier, and the id of the first absent
    // view is what reaches the exception. For example, with barrierLabels and tvPatientName both
    // absent, the message names barrierLabels.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrierLabels;
      Barrier barrierLabels = ViewBindings.findChildViewById(rootView, id);
      if (barrierLabels == null) {
        break missingId;
      }

      id = R.id.ivDocumentType;
      // The found view is cast to the variable's type, so a view of another class under this id
      // throws ClassCastException instead of reaching the missing-view path.
      AppCompatImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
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

      id = R.id.tvPatientLabel;
      AppCompatTextView tvPatientLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientLabel == null) {
        break missingId;
      }

      id = R.id.tvPatientName;
      AppCompatTextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast throws
      // ClassCastException if the root is not a carbon ConstraintLayout.
      return new ItemDocument2Binding((ConstraintLayout) rootView, barrier, barrierLabels,
          ivDocumentType, tvDate, tvDateLabel, tvDoctorLabel, tvDoctorName, tvFileName,
          tvPatientLabel, tvPatientName);
    }
    // Converts the id left by the failed step into its resource name, so the message identifies
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
