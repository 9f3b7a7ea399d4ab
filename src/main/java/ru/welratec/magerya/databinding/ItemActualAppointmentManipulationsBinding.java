/*
 * Turns the item_actual_appointment_manipulations layout into one object with a typed, non-null
 * field for each view it exposes. Both inflate overloads build the view tree from that layout and
 * hand its root to bind. bind looks up twenty-one views by id beneath the root, wraps the header
 * view in its own LayoutAppointmentInfoBinding, and passes everything to the private constructor.
 * If any lookup finds nothing, bind throws instead of returning a partly filled object, so a
 * caller gets either every field set or no object at all.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

/**
 * Instances only come from bind, so holding one means every lookup succeeded; adding a view to the
 * layout needs a matching field, constructor parameter and lookup step here.
 */
public final class ItemActualAppointmentManipulationsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnAppointmentAction;

  /**
   * Not a view but the binding built from the included header view, so the header's own children
   * are reached through this object.
   */
  @NonNull
  public final LayoutAppointmentInfoBinding clHeaderContainer;

  /**
   * A ConstraintLayout Group applies a visibility change to all the views it references, so
   * toggling this field shows or hides a set of views at once; which views are in the set depends
   * on the layout.
   */
  @NonNull
  public final Group groupMain;

  @NonNull
  public final Group groupSecondary;

  @NonNull
  public final AppCompatImageView ivAppointmentConfirmed;

  @NonNull
  public final AppCompatImageView ivAppointmentPaymentStatus;

  @NonNull
  public final AppCompatImageView ivAppointmentServicesStatus;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivMinimize;

  @NonNull
  public final AppCompatImageView ivWaitingAppointment;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView tvActionRequired;

  @NonNull
  public final AppCompatTextView tvAppointmentConfirmed;

  @NonNull
  public final AppCompatTextView tvAppointmentPaymentStatus;

  @NonNull
  public final AppCompatTextView tvAppointmentServicesStatus;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final AppCompatTextView tvWaitingAppointment;

  /**
   * Private so that bind is the only way in; it stores each argument unchanged and does no checks
   * of its own, relying on bind to pass only views it found.
   */
  private ItemActualAppointmentManipulationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnAppointmentAction,
      @NonNull LayoutAppointmentInfoBinding clHeaderContainer, @NonNull Group groupMain,
      @NonNull Group groupSecondary, @NonNull AppCompatImageView ivAppointmentConfirmed,
      @NonNull AppCompatImageView ivAppointmentPaymentStatus,
      @NonNull AppCompatImageView ivAppointmentServicesStatus,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivMinimize, @NonNull AppCompatImageView ivWaitingAppointment,
      @NonNull RecyclerView recycler, @NonNull AppCompatTextView tvActionRequired,
      @NonNull AppCompatTextView tvAppointmentConfirmed,
      @NonNull AppCompatTextView tvAppointmentPaymentStatus,
      @NonNull AppCompatTextView tvAppointmentServicesStatus,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvPatientName,
      @NonNull AppCompatTextView tvSpeciality, @NonNull AppCompatTextView tvWaitingAppointment) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnAppointmentAction = btnAppointmentAction;
    this.clHeaderContainer = clHeaderContainer;
    this.groupMain = groupMain;
    this.groupSecondary = groupSecondary;
    this.ivAppointmentConfirmed = ivAppointmentConfirmed;
    this.ivAppointmentPaymentStatus = ivAppointmentPaymentStatus;
    this.ivAppointmentServicesStatus = ivAppointmentServicesStatus;
    this.ivExpand = ivExpand;
    this.ivLogo = ivLogo;
    this.ivMinimize = ivMinimize;
    this.ivWaitingAppointment = ivWaitingAppointment;
    this.recycler = recycler;
    this.tvActionRequired = tvActionRequired;
    this.tvAppointmentConfirmed = tvAppointmentConfirmed;
    this.tvAppointmentPaymentStatus = tvAppointmentPaymentStatus;
    this.tvAppointmentServicesStatus = tvAppointmentServicesStatus;
    this.tvDoctorName = tvDoctorName;
    this.tvPatientName = tvPatientName;
    this.tvSpeciality = tvSpeciality;
    this.tvWaitingAppointment = tvWaitingAppointment;
  }

  /**
   * Narrows ViewBinding's View return type to the carbon ConstraintLayout that bind cast the root
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so no parent
   * supplies layout parameters for the root.
   */
  @NonNull
  public static ItemActualAppointmentManipulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActualAppointmentManipulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: a non-null parent still supplies layout parameters for the root,
    // but attaching is left to the explicit addView below. With attachToParent true and a null
    // parent, that addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_actual_appointment_manipulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first one that finds no view ends the method with an
   * exception naming that id, so later views are never searched for. The root itself is not looked
   * up but cast.
   */
  @NonNull
  public static ItemActualAppointmentManipulationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The success path returns from inside this block, so code after the block runs only after a
    // break, with id still holding the id of the failed lookup.
    missingId: {
      id = R.id.barrier;
      // The generic result takes the type of the variable, so a view with this id but a different
      // class raises ClassCastException here instead of the missing-view exception.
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
      View clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }
      // The nested bind runs right after the header is found, so its work on the header happens
      // before groupMain and the remaining views are searched for.
      LayoutAppointmentInfoBinding clHeaderContainerBinding = LayoutAppointmentInfoBinding.bind(clHeaderContainer);

      id = R.id.groupMain;
      Group groupMain = ViewBindings.findChildViewById(rootView, id);
      if (groupMain == null) {
        break missingId;
      }

      id = R.id.groupSecondary;
      Group groupSecondary = ViewBindings.findChildViewById(rootView, id);
      if (groupSecondary == null) {
        break missingId;
      }

      id = R.id.ivAppointmentConfirmed;
      AppCompatImageView ivAppointmentConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (ivAppointmentConfirmed == null) {
        break missingId;
      }

      id = R.id.ivAppointmentPaymentStatus;
      AppCompatImageView ivAppointmentPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAppointmentPaymentStatus == null) {
        break missingId;
      }

      id = R.id.ivAppointmentServicesStatus;
      AppCompatImageView ivAppointmentServicesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAppointmentServicesStatus == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMinimize;
      AppCompatImageView ivMinimize = ViewBindings.findChildViewById(rootView, id);
      if (ivMinimize == null) {
        break missingId;
      }

      id = R.id.ivWaitingAppointment;
      AppCompatImageView ivWaitingAppointment = ViewBindings.findChildViewById(rootView, id);
      if (ivWaitingAppointment == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      id = R.id.tvAppointmentServicesStatus;
      AppCompatTextView tvAppointmentServicesStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentServicesStatus == null) {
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

      // Every lookup has passed by now; a root that is not a carbon ConstraintLayout still fails
      // here with ClassCastException.
      return new ItemActualAppointmentManipulationsBinding((ConstraintLayout) rootView, barrier,
          btnAppointmentAction, clHeaderContainerBinding, groupMain, groupSecondary,
          ivAppointmentConfirmed, ivAppointmentPaymentStatus, ivAppointmentServicesStatus,
          ivExpand, ivLogo, ivMinimize, ivWaitingAppointment, recycler, tvActionRequired,
          tvAppointmentConfirmed, tvAppointmentPaymentStatus, tvAppointmentServicesStatus,
          tvDoctorName, tvPatientName, tvSpeciality, tvWaitingAppointment);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, for example a
    // name ending in id/recycler when the recycler is absent, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException rather than a dedicated type, so code guarding
    // against a mismatched layout has to catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
