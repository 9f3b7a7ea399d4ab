/*
 * Provides typed access to the item_actual_appointment_confirmed layout. It shares eight views
 * with the plain appointment item, lacks tvAppointmentWaitingCall, and adds tvActionRequired,
 * tvAppointmentConfirmed and tvWaitingAppointment. inflate creates the tree without attaching it,
 * optionally adds it to parent, and calls bind. bind resolves each child by id, wraps the header
 * container in a LayoutAppointmentInfoBinding, and hands everything to the private constructor. If
 * any child is missing, bind throws before a binding exists, so all fields of a returned binding
 * are non-null.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class ItemActualAppointmentConfirmedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnAppointmentAction;

  /**
   * Holds the nested binding created from the header container view, so header content is reached
   * through this field's own members rather than through the raw view.
   */
  @NonNull
  public final LayoutAppointmentInfoBinding clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvActionRequired;

  @NonNull
  public final AppCompatTextView tvAppointmentConfirmed;

  @NonNull
  public final AppCompatTextView tvAppointmentPaymentStatus;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final AppCompatTextView tvWaitingAppointment;

  /**
   * Private so that instances come only from bind, which passes ten looked-up views and the nested
   * header binding.
   */
  private ItemActualAppointmentConfirmedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnAppointmentAction,
      @NonNull LayoutAppointmentInfoBinding clHeaderContainer,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvActionRequired,
      @NonNull AppCompatTextView tvAppointmentConfirmed,
      @NonNull AppCompatTextView tvAppointmentPaymentStatus,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvPatientName,
      @NonNull AppCompatTextView tvSpeciality, @NonNull AppCompatTextView tvWaitingAppointment) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnAppointmentAction = btnAppointmentAction;
    this.clHeaderContainer = clHeaderContainer;
    this.ivLogo = ivLogo;
    this.tvActionRequired = tvActionRequired;
    this.tvAppointmentConfirmed = tvAppointmentConfirmed;
    this.tvAppointmentPaymentStatus = tvAppointmentPaymentStatus;
    this.tvDoctorName = tvDoctorName;
    this.tvPatientName = tvPatientName;
    this.tvSpeciality = tvSpeciality;
    this.tvWaitingAppointment = tvWaitingAppointment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActualAppointmentConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActualAppointmentConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own root and not
    // parent. parent, when given, still provides layout params, and the explicit addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.item_actual_appointment_confirmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActualAppointmentConfirmedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Lookups run in a fixed order, and each failure breaks out with id set to the view sought. If
    // both tvActionRequired and tvWaitingAppointment are missing, the message names
    // tvActionRequired.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnAppointmentAction;
      AppCompatButton btnAppointmentAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAppointmentAction == null) {
        break missingId;
      }

      id = R.id.clHeaderContainer;
      // This plain View is checked only for presence; the typed header comes from the nested bind
      // call.
      View clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }
      // Built in the middle of the sequence: if this nested bind throws, the remaining lookups
      // from ivLogo onward never run.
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

      id = R.id.tvAppointmentConfirmed;
      AppCompatTextView tvAppointmentConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentConfirmed == null) {
        break missingId;
      }

      id = R.id.tvAppointmentPaymentStatus;
      AppCompatTextView tvAppointmentPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentPaymentStatus == null) {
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

      id = R.id.tvWaitingAppointment;
      AppCompatTextView tvWaitingAppointment = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingAppointment == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded, so every argument is non-null.
      return new ItemActualAppointmentConfirmedBinding((ConstraintLayout) rootView, barrier,
          btnAppointmentAction, binding_clHeaderContainer, ivLogo, tvActionRequired,
          tvAppointmentConfirmed, tvAppointmentPaymentStatus, tvDoctorName, tvPatientName,
          tvSpeciality, tvWaitingAppointment);
    }
    // Reached only through a break. getResourceName gives a readable name such as
    // package:id/tvWaitingAppointment for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
