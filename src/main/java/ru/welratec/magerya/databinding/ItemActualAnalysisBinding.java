/*
 * Gives typed access to the views of the item_actual_analysis layout. inflate builds the view tree
 * and hands it to bind, which looks up each required child by id and passes them all to the
 * private constructor. A binding is created only once all nine children are found, so every public
 * field is non-null. Otherwise bind throws an exception naming the first missing id. The fields
 * are final, so a binding always refers to the one tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class ItemActualAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvProcessing;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final View vDivider;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument here is ever
   * null.
   */
  private ItemActualAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull AppCompatButton btnAction,
      @NonNull AppCompatImageView ivLogo, @NonNull RecyclerView recycler,
      @NonNull AppCompatTextView tvDoctorName, @NonNull AppCompatTextView tvProcessing,
      @NonNull AppCompatTextView tvSpeciality, @NonNull View vDivider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.btnAction = btnAction;
    this.ivLogo = ivLogo;
    this.recycler = recycler;
    this.tvDoctorName = tvDoctorName;
    this.tvProcessing = tvProcessing;
    this.tvSpeciality = tvSpeciality;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActualAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached shorthand: with a null parent no container supplies layout params, and the caller
    // must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActualAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than
    // parent, which is what bind needs. parent still supplies layout params, and attaching happens
    // only through the explicit addView below.
    View root = inflater.inflate(R.layout.item_actual_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActualAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it sought, and
    // only a complete set reaches the return. The lookups run in a fixed order, so if ivLogo and
    // tvSpeciality are both absent the error names ivLogo.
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

      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvDoctorName;
      AppCompatTextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
        break missingId;
      }

      id = R.id.tvProcessing;
      AppCompatTextView tvProcessing = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessing == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemActualAnalysisBinding((ConstraintLayout) rootView, barrier, barrier2, btnAction,
          ivLogo, recycler, tvDoctorName, tvProcessing, tvSpeciality, vDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name such
    // as package:id/recycler for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
