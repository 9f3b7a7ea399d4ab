/*
 * Gives typed access to the item_my_doctor layout: a carbon.widget.ConstraintLayout root with ten
 * required children. They are a Barrier, the button btnAppointmentAction, the image ivLogo and
 * seven AppCompatTextView fields. Both inflate overloads funnel into bind, which checks the
 * children one after another in field order. It builds the binding through the private constructor
 * only when all ten are present. The first absent child stops the search and is reported by its
 * resource name in a NullPointerException.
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

public final class ItemMyDoctorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a ConstraintLayout helper rather than visible content, yet it is still a
   * required child. bind fails if the layout has no view with the barrier ID.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnAppointmentAction;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvAppointmentPaymentStatus;

  @NonNull
  public final AppCompatTextView tvAppointmentType;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvPatientName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeTitle;

  /**
   * The constructor is private, so instances come only from bind, after each argument was checked
   * for null there.
   */
  private ItemMyDoctorBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnAppointmentAction, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvAppointmentPaymentStatus,
      @NonNull AppCompatTextView tvAppointmentType, @NonNull AppCompatTextView tvDoctorName,
      @NonNull AppCompatTextView tvPatientName, @NonNull AppCompatTextView tvSpeciality,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTimeTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnAppointmentAction = btnAppointmentAction;
    this.ivLogo = ivLogo;
    this.tvAppointmentPaymentStatus = tvAppointmentPaymentStatus;
    this.tvAppointmentType = tvAppointmentType;
    this.tvDoctorName = tvDoctorName;
    this.tvPatientName = tvPatientName;
    this.tvSpeciality = tvSpeciality;
    this.tvTime = tvTime;
    this.tvTimeTitle = tvTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself instead of parent. Parent only supplies layout
    // params, and the later addView does any attaching.
    View root = inflater.inflate(R.layout.item_my_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDoctorBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    // Each break in this labeled block skips the constructor call and lands on the shared error
    // code, with id still set to the child just tried.
    missingId: {
      id = R.id.barrier;
      // findChildViewById is generic, so a view with this ID but a different class throws
      // ClassCastException at this assignment rather than reaching the null test.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnAppointmentAction;
      AppCompatButton btnAppointmentAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAppointmentAction == null) {
        break missingId;
      }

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

      id = R.id.tvAppointmentType;
      AppCompatTextView tvAppointmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentType == null) {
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

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // tvTimeTitle is checked last, so its absence is reported only after the nine earlier
      // children were all found.
      id = R.id.tvTimeTitle;
      AppCompatTextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      // The root cast to carbon.widget.ConstraintLayout runs only after all ten lookups pass. A
      // root of any other class would then throw ClassCastException.
      return new ItemMyDoctorBinding((ConstraintLayout) rootView, barrier, btnAppointmentAction,
          ivLogo, tvAppointmentPaymentStatus, tvAppointmentType, tvDoctorName, tvPatientName,
          tvSpeciality, tvTime, tvTimeTitle);
    }
    // With ivLogo absent, for example, id holds R.id.ivLogo and the message reads "Missing
    // required view with ID: <package>:id/ivLogo". The later children are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
