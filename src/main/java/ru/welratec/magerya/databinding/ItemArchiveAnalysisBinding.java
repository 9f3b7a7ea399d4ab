/*
 * Binds the item_archive_analysis layout, which has the same header, expand, logo, recycler and
 * divider views as the item_archive_analysis2 binding. In place of tvTitle it has tvAnalysisDate,
 * tvAppointmentDate, tvDoctorName and tvSpeciality. bind searches for the nine views in declared
 * order, casts the root to the carbon ConstraintLayout and passes them all to the private
 * constructor. The first absent id ends bind with an exception.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

/**
 * Every field is final and set once by the constructor, so a binding keeps referring to the same
 * views for as long as it lives; to point at a new tree, call bind again on that tree's root.
 */
public final class ItemArchiveAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The full package name is needed because ConstraintLayout alone means the carbon class imported
   * for the root.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView tvAnalysisDate;

  @NonNull
  public final AppCompatTextView tvAppointmentDate;

  @NonNull
  public final AppCompatTextView tvDoctorName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  /**
   * A plain View type means any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private and unchecked: the non-null fields rely on bind having passed only views it found.
   */
  private ItemArchiveAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivLogo,
      @NonNull RecyclerView recycler, @NonNull AppCompatTextView tvAnalysisDate,
      @NonNull AppCompatTextView tvAppointmentDate, @NonNull AppCompatTextView tvDoctorName,
      @NonNull AppCompatTextView tvSpeciality, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clHeaderContainer = clHeaderContainer;
    this.ivExpand = ivExpand;
    this.ivLogo = ivLogo;
    this.recycler = recycler;
    this.tvAnalysisDate = tvAnalysisDate;
    this.tvAppointmentDate = tvAppointmentDate;
    this.tvDoctorName = tvDoctorName;
    this.tvSpeciality = tvSpeciality;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so the inflater only takes layout parameters from a non-null parent. The
    // addView below does the attaching and throws NullPointerException if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.item_archive_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run from clHeaderContainer to vDivider. If, for example, tvDoctorName were absent,
    // tvSpeciality and vDivider would never be searched for and the message would name
    // tvDoctorName's id.
    missingId: {
      id = R.id.clHeaderContainer;
      androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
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

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvAnalysisDate;
      AppCompatTextView tvAnalysisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDate == null) {
        break missingId;
      }

      id = R.id.tvAppointmentDate;
      AppCompatTextView tvAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDate == null) {
        break missingId;
      }

      id = R.id.tvDoctorName;
      AppCompatTextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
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

      // Reached only when all nine lookups found a view; the root cast can still fail with
      // ClassCastException if the root is of another class.
      return new ItemArchiveAnalysisBinding((ConstraintLayout) rootView, clHeaderContainer, ivExpand,
          ivLogo, recycler, tvAnalysisDate, tvAppointmentDate, tvDoctorName, tvSpeciality, vDivider);
    }
    // getResourceName turns the id into its package:type/entry name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
