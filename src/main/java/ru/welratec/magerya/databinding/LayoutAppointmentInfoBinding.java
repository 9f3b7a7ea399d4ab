/*
 * Binds the layout_appointment_info layout, rooted in a carbon ConstraintLayout, to three text
 * fields and a divider view. Both inflate overloads feed the inflated root into bind. bind
 * resolves tvAppointmentType, tvManipulation, tvTime and vDivider in that order. It throws on the
 * first one missing, naming its resource, so a successfully built binding has all four views
 * present.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class LayoutAppointmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAppointmentType;

  @NonNull
  public final AppCompatTextView tvManipulation;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Typed as plain View, so only View methods are reachable here without a cast.
   */
  @NonNull
  public final View vDivider;

  private LayoutAppointmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAppointmentType, @NonNull AppCompatTextView tvManipulation,
      @NonNull AppCompatTextView tvTime, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvAppointmentType = tvAppointmentType;
    this.tvManipulation = tvManipulation;
    this.tvTime = tvTime;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppointmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppointmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; attaching happens only in the addView branch, so
    // with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.layout_appointment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppointmentInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: each missing lookup breaks out with id
    // still set to that view's id; e.g. if the first three are found but vDivider is not, the
    // message names vDivider.
    missingId: {
      id = R.id.tvAppointmentType;
      AppCompatTextView tvAppointmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentType == null) {
        break missingId;
      }

      id = R.id.tvManipulation;
      AppCompatTextView tvManipulation = ViewBindings.findChildViewById(rootView, id);
      if (tvManipulation == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root must be the carbon ConstraintLayout type imported above; an androidx
      // ConstraintLayout or any other root throws ClassCastException at this cast.
      return new LayoutAppointmentInfoBinding((ConstraintLayout) rootView, tvAppointmentType,
          tvManipulation, tvTime, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
