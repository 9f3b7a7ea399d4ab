/*
 * Holds typed references to the views of the item_archive_appointment layout, so callers reach
 * them without repeated lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order and wraps the clHeaderContainer
 * child in its own LayoutAppointmentInfoBinding. Only after every lookup succeeds does it call the
 * private constructor. All references are final and set once, so an instance reflects the view
 * tree it was bound to and never queries it again. A missing child stops binding with a
 * NullPointerException naming that id.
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

public final class ItemArchiveAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Exposes the included header layout as its own binding object rather than as the raw View found
   * by id.
   */
  @NonNull
  public final LayoutAppointmentInfoBinding clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvActionRequired;

  @NonNull
  public final AppCompatTextView tvAppointmentCompleted;

  @NonNull
  public final AppCompatTextView tvAppointmentRefund;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  private ItemArchiveAppointmentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull LayoutAppointmentInfoBinding clHeaderContainer, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvActionRequired, @NonNull AppCompatTextView tvAppointmentCompleted,
      @NonNull AppCompatTextView tvAppointmentRefund, @NonNull AppCompatTextView tvDoctorName,
      @NonNull AppCompatTextView tvPatientName, @NonNull AppCompatTextView tvSpeciality) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clHeaderContainer = clHeaderContainer;
    this.ivLogo = ivLogo;
    this.tvActionRequired = tvActionRequired;
    this.tvAppointmentCompleted = tvAppointmentCompleted;
    this.tvAppointmentRefund = tvAppointmentRefund;
    this.tvDoctorName = tvDoctorName;
    this.tvPatientName = tvPatientName;
    this.tvSpeciality = tvSpeciality;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so inflate returns the layout root itself
    // rather than parent; addView below does the attaching.
    View root = inflater.inflate(R.layout.item_archive_appointment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveAppointmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Example: if tvDoctorName is absent, id still holds R.id.tvDoctorName when the break runs,
    // the views already found are dropped, and the message ends with its resource name in
    // package:id/tvDoctorName form.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.clHeaderContainer;
      View clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }
      // Built right after the null check, so a found header view is always wrapped before the
      // lookups that follow.
      LayoutAppointmentInfoBinding binding_clHeaderContainer = LayoutAppointmentInfoBinding.bind(clHeaderContainer);

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvActionRequired;
      AppCompatTextView tvActionRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvActionRequired == null) {
        break missingId;
      }

      id = R.id.tvAppointmentCompleted;
      AppCompatTextView tvAppointmentCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentCompleted == null) {
        break missingId;
      }

      id = R.id.tvAppointmentRefund;
      AppCompatTextView tvAppointmentRefund = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentRefund == null) {
        break missingId;
      }

      id = R.id.tvDoctorName;
      AppCompatTextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
        break missingId;
      }

      id = R.id.tvPatientName;
      AppCompatTextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a carbon ConstraintLayout.
      return new ItemArchiveAppointmentBinding((ConstraintLayout) rootView, barrier,
          binding_clHeaderContainer, ivLogo, tvActionRequired, tvAppointmentCompleted,
          tvAppointmentRefund, tvDoctorName, tvPatientName, tvSpeciality);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
