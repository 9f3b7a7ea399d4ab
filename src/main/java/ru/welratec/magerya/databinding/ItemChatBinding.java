/*
 * Holds typed references to the views of the item_chat layout, whose root is a carbon
 * ConstraintLayout. inflate produces the root view, and bind resolves ten required children in
 * declaration order: two Barrier helpers, the included header, the logo and six text views. Along
 * the way it turns the clHeaderContainer view into a LayoutAppointmentInfoBinding. The instance is
 * built only after every lookup succeeds, and the first failed lookup ends binding with a
 * NullPointerException naming its id. Its view set matches the archive item's, except that it adds
 * barrier2, tvEndTime and tvMsgCount and lacks tvAppointmentCompleted and tvAppointmentRefund.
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

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  /**
   * Nested binding for the included header view, created inside bind from the View found under
   * this id.
   */
  @NonNull
  public final LayoutAppointmentInfoBinding clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvActionRequired;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final AppCompatTextView tvMsgCount;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  private ItemChatBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull LayoutAppointmentInfoBinding clHeaderContainer,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvActionRequired,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvEndTime,
      @NonNull AppCompatTextView tvMsgCount, @NonNull AppCompatTextView tvPatientName,
      @NonNull AppCompatTextView tvSpeciality) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.clHeaderContainer = clHeaderContainer;
    this.ivLogo = ivLogo;
    this.tvActionRequired = tvActionRequired;
    this.tvDoctorName = tvDoctorName;
    this.tvEndTime = tvEndTime;
    this.tvMsgCount = tvMsgCount;
    this.tvPatientName = tvPatientName;
    this.tvSpeciality = tvSpeciality;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is passed as false here so that inflate returns the chat item root; when the
    // flag is set, addView attaches it afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Example: if barrier2 is missing, barrier is found, id is left as R.id.barrier2, the header
    // binding is never created, and the message names barrier2.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.clHeaderContainer;
      View clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }
      // Wrapped right after its null check, before ivLogo is looked up.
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

      id = R.id.tvDoctorName;
      AppCompatTextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvMsgCount;
      AppCompatTextView tvMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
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

      // Throws ClassCastException if the root is not a carbon ConstraintLayout.
      return new ItemChatBinding((ConstraintLayout) rootView, barrier, barrier2,
          binding_clHeaderContainer, ivLogo, tvActionRequired, tvDoctorName, tvEndTime, tvMsgCount,
          tvPatientName, tvSpeciality);
    }
    // id here is always the one whose lookup returned null, since the block's return skips these
    // lines.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
