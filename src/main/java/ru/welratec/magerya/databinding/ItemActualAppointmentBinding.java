/*
 * Binds the item_actual_appointment layout to typed fields. inflate creates the tree detached,
 * optionally adds it to parent, and passes it to bind, which resolves each child by id and
 * constructs the binding. The header container is the one child not stored as a raw view: bind
 * wraps it in a LayoutAppointmentInfoBinding, so its content is reached through clHeaderContainer.
 * A missing child stops bind with a NullPointerException naming that child's id, so a returned
 * binding always has every field set.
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

public final class ItemActualAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnAppointmentAction;

  /**
   * Holds the nested binding built from the view with id clHeaderContainer, not that view itself.
   */
  @NonNull
  public final LayoutAppointmentInfoBinding clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvAppointmentPaymentStatus;

  @NonNull
  public final AppCompatTextView tvAppointmentWaitingCall;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  /**
   * Called only from bind, once every view and the nested header binding exist.
   */
  private ItemActualAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnAppointmentAction,
      @NonNull LayoutAppointmentInfoBinding clHeaderContainer,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvAppointmentPaymentStatus,
      @NonNull AppCompatTextView tvAppointmentWaitingCall,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvPatientName,
      @NonNull AppCompatTextView tvSpeciality) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnAppointmentAction = btnAppointmentAction;
    this.clHeaderContainer = clHeaderContainer;
    this.ivLogo = ivLogo;
    this.tvAppointmentPaymentStatus = tvAppointmentPaymentStatus;
    this.tvAppointmentWaitingCall = tvAppointmentWaitingCall;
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
  public static ItemActualAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no container supplies layout params, and the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActualAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater never attaches here, it returns the layout's own root for bind. parent
    // only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.item_actual_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActualAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Lookups break out with id naming the missing view. The order is fixed, so when several views
    // are absent the earliest one here is reported, for example barrier before tvPatientName.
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
      // Fetched as a plain View and checked only for presence; the typed wrapper comes from the
      // nested bind call below.
      View clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the sequence. If
      // LayoutAppointmentInfoBinding.bind throws, the later lookups never run and none of their
      // ids is reported.
      LayoutAppointmentInfoBinding binding_clHeaderContainer = LayoutAppointmentInfoBinding.bind(clHeaderContainer);

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvAppointmentPaymentStatus;
      AppCompatTextView tvAppointmentPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvAppointmentWaitingCall;
      AppCompatTextView tvAppointmentWaitingCall = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentWaitingCall == null) {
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

      return new ItemActualAppointmentBinding((ConstraintLayout) rootView, barrier,
          btnAppointmentAction, binding_clHeaderContainer, ivLogo, tvAppointmentPaymentStatus,
          tvAppointmentWaitingCall, tvDoctorName, tvPatientName, tvSpeciality);
    }
    // Reached only through a break. getResourceName turns the recorded id into a name such as
    // package:id/tvSpeciality for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
