/*
 * Gathers typed references to the twenty child views of the view_patient_register layout, whose
 * root must be a MotionLayout. Both inflate overloads load that layout and then call bind, which
 * is also the entry point for a tree inflated elsewhere. bind looks each child up by id, stops at
 * the first absent one and throws, and otherwise hands all of them to the private constructor.
 * Fields are final and public, so callers read views straight off the binding, which stays tied to
 * the tree it was built from.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewPatientRegisterBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as MotionLayout because bind casts the root to
   * that class once every child has been found.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * Declared as a LinearLayout, so the view under this id must be a LinearLayout; the lookup
   * result is cast at its assignment in bind, and a view of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout clContentContainer;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Five InputFieldView fields follow, all required; bind looks them up in the same order as they
   * are declared here.
   */
  @NonNull
  public final InputFieldView ifvBirth;

  @NonNull
  public final InputFieldView ifvEmail;

  @NonNull
  public final InputFieldView ifvFirstName;

  @NonNull
  public final InputFieldView ifvLastName;

  @NonNull
  public final InputFieldView ifvPatronymic;

  @NonNull
  public final ImageView ivStarRequired;

  @NonNull
  public final ImageView ivStarRequiredValue;

  @NonNull
  public final LinearLayout llInfoBox;

  @NonNull
  public final LinearLayout llSex;

  /**
   * rbFemale and rbMale are two separate MaterialRadioButton references; this class only holds
   * them and sets no grouping or checked state between them.
   */
  @NonNull
  public final MaterialRadioButton rbFemale;

  @NonNull
  public final MaterialRadioButton rbMale;

  /**
   * Typed as a plain TextView, unlike the AppCompatTextView fields, so any TextView found under
   * this id satisfies the lookup.
   */
  @NonNull
  public final TextView rvFemaleValue;

  @NonNull
  public final NestedScrollView svContentContainer;

  @NonNull
  public final AppCompatImageView toolbarBackBtn;

  @NonNull
  public final AppCompatTextView tvRegister;

  @NonNull
  public final TextView tvStarRequiredTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitleStart;

  /**
   * Private so that only bind creates instances, after confirming all twenty views exist.
   */
  private ViewPatientRegisterBinding(@NonNull MotionLayout rootView,
      @NonNull LinearLayout clContentContainer, @NonNull ConstraintLayout constraintLayout,
      @NonNull InputFieldView ifvBirth, @NonNull InputFieldView ifvEmail,
      @NonNull InputFieldView ifvFirstName, @NonNull InputFieldView ifvLastName,
      @NonNull InputFieldView ifvPatronymic, @NonNull ImageView ivStarRequired,
      @NonNull ImageView ivStarRequiredValue, @NonNull LinearLayout llInfoBox,
      @NonNull LinearLayout llSex, @NonNull MaterialRadioButton rbFemale,
      @NonNull MaterialRadioButton rbMale, @NonNull TextView rvFemaleValue,
      @NonNull NestedScrollView svContentContainer, @NonNull AppCompatImageView toolbarBackBtn,
      @NonNull AppCompatTextView tvRegister, @NonNull TextView tvStarRequiredTitle,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitleStart) {
    this.rootView = rootView;
    this.clContentContainer = clContentContainer;
    this.constraintLayout = constraintLayout;
    this.ifvBirth = ifvBirth;
    this.ifvEmail = ifvEmail;
    this.ifvFirstName = ifvFirstName;
    this.ifvLastName = ifvLastName;
    this.ifvPatronymic = ifvPatronymic;
    this.ivStarRequired = ivStarRequired;
    this.ivStarRequiredValue = ivStarRequiredValue;
    this.llInfoBox = llInfoBox;
    this.llSex = llSex;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rvFemaleValue = rvFemaleValue;
    this.svContentContainer = svContentContainer;
    this.toolbarBackBtn = toolbarBackBtn;
    this.tvRegister = tvRegister;
    this.tvStarRequiredTitle = tvStarRequiredTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitleStart = tvTitleStart;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPatientRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPatientRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can derive layout parameters from it and always leaves
    // attaching to the lines below; attachToParent true with a null parent ends in a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.view_patient_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Routes the new tree through the same lookups as an externally inflated one.
    return bind(root);
  }

  @NonNull
  public static ViewPatientRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Each null result breaks out of this block, skipping the constructor call and landing on the
    // error path with id set to the failed lookup.
    missingId: {
      id = R.id.clContentContainer;
      LinearLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ifvBirth;
      InputFieldView ifvBirth = ViewBindings.findChildViewById(rootView, id);
      if (ifvBirth == null) {
        break missingId;
      }

      id = R.id.ifvEmail;
      InputFieldView ifvEmail = ViewBindings.findChildViewById(rootView, id);
      if (ifvEmail == null) {
        break missingId;
      }

      id = R.id.ifvFirstName;
      InputFieldView ifvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (ifvFirstName == null) {
        break missingId;
      }

      id = R.id.ifvLastName;
      InputFieldView ifvLastName = ViewBindings.findChildViewById(rootView, id);
      if (ifvLastName == null) {
        break missingId;
      }

      id = R.id.ifvPatronymic;
      InputFieldView ifvPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (ifvPatronymic == null) {
        break missingId;
      }

      id = R.id.ivStarRequired;
      ImageView ivStarRequired = ViewBindings.findChildViewById(rootView, id);
      if (ivStarRequired == null) {
        break missingId;
      }

      id = R.id.ivStarRequiredValue;
      ImageView ivStarRequiredValue = ViewBindings.findChildViewById(rootView, id);
      if (ivStarRequiredValue == null) {
        break missingId;
      }

      id = R.id.llInfoBox;
      LinearLayout llInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (llInfoBox == null) {
        break missingId;
      }

      id = R.id.llSex;
      LinearLayout llSex = ViewBindings.findChildViewById(rootView, id);
      if (llSex == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      MaterialRadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rbMale;
      MaterialRadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern; each one assigns id before searching, so
      // the value read in the error path is always the id of the lookup that failed.
      id = R.id.rvFemaleValue;
      TextView rvFemaleValue = ViewBindings.findChildViewById(rootView, id);
      if (rvFemaleValue == null) {
        break missingId;
      }

      id = R.id.svContentContainer;
      NestedScrollView svContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarBackBtn;
      AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackBtn == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      AppCompatTextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvStarRequiredTitle;
      TextView tvStarRequiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStarRequiredTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleStart;
      AppCompatTextView tvTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStart == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the root is cast to MotionLayout at this
      // point, so a missing child is reported ahead of a wrong root type.
      return new ViewPatientRegisterBinding((MotionLayout) rootView, clContentContainer,
          constraintLayout, ifvBirth, ifvEmail, ifvFirstName, ifvLastName, ifvPatronymic,
          ivStarRequired, ivStarRequiredValue, llInfoBox, llSex, rbFemale, rbMale, rvFemaleValue,
          svContentContainer, toolbarBackBtn, tvRegister, tvStarRequiredTitle, tvSubTitle,
          tvTitleStart);
    }
    // The id is turned into its readable package:type/entry name, so a missing tvRegister would
    // appear in the message ending with :id/tvRegister.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to handle it; no binding is
    // created when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
