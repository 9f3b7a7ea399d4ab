/*
 * Holds typed references to the views of the view_patient_password layout, whose root must be a
 * MotionLayout. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated tree to bind. Both paths end in bind, which finds every child by id, throws a
 * NullPointerException naming the first absent id, and otherwise hands all references to the
 * private constructor. Every field is final and set once, so a binding stays tied to the one tree
 * it was built from.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewPatientPasswordBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; typed as MotionLayout because bind casts the passed root
   * to that class, so any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * The five InputFieldView fields below are all required children; bind checks them in
   * declaration order, so if several are absent only the first in that order is reported.
   */
  @NonNull
  public final InputFieldView ifvPassCity;

  @NonNull
  public final InputFieldView ifvPassGive;

  @NonNull
  public final InputFieldView ifvPassGiveCode;

  @NonNull
  public final InputFieldView ifvPassNum;

  @NonNull
  public final InputFieldView ifvPassSeries;

  @NonNull
  public final LinearLayout llPassportMain;

  @NonNull
  public final NestedScrollView svContentContainer;

  @NonNull
  public final AppCompatTextView tvPass;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitleStart;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ViewPatientPasswordBinding(@NonNull MotionLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull InputFieldView ifvPassCity,
      @NonNull InputFieldView ifvPassGive, @NonNull InputFieldView ifvPassGiveCode,
      @NonNull InputFieldView ifvPassNum, @NonNull InputFieldView ifvPassSeries,
      @NonNull LinearLayout llPassportMain, @NonNull NestedScrollView svContentContainer,
      @NonNull AppCompatTextView tvPass, @NonNull AppCompatTextView tvSave,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitleStart) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ifvPassCity = ifvPassCity;
    this.ifvPassGive = ifvPassGive;
    this.ifvPassGiveCode = ifvPassGiveCode;
    this.ifvPassNum = ifvPassNum;
    this.ifvPassSeries = ifvPassSeries;
    this.llPassportMain = llPassportMain;
    this.svContentContainer = svContentContainer;
    this.tvPass = tvPass;
    this.tvSave = tvSave;
    this.tvSubTitle = tvSubTitle;
    this.tvTitleStart = tvTitleStart;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPatientPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPatientPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can still build layout
    // parameters from parent while this method does the attaching itself; when attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_patient_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same checks as one passed to bind directly, so a
    // layout lacking a view fails here too.
    return bind(root);
  }

  @NonNull
  public static ViewPatientPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error path, with id still holding the id that was just tried.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ifvPassCity;
      InputFieldView ifvPassCity = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassCity == null) {
        break missingId;
      }

      id = R.id.ifvPassGive;
      InputFieldView ifvPassGive = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassGive == null) {
        break missingId;
      }

      id = R.id.ifvPassGiveCode;
      InputFieldView ifvPassGiveCode = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassGiveCode == null) {
        break missingId;
      }

      id = R.id.ifvPassNum;
      InputFieldView ifvPassNum = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassNum == null) {
        break missingId;
      }

      id = R.id.ifvPassSeries;
      InputFieldView ifvPassSeries = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassSeries == null) {
        break missingId;
      }

      id = R.id.llPassportMain;
      LinearLayout llPassportMain = ViewBindings.findChildViewById(rootView, id);
      if (llPassportMain == null) {
        break missingId;
      }

      id = R.id.svContentContainer;
      NestedScrollView svContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContentContainer == null) {
        break missingId;
      }

      id = R.id.tvPass;
      AppCompatTextView tvPass = ViewBindings.findChildViewById(rootView, id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tvSave;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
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

      // Reached only when all twelve lookups succeed; the root is cast last, so a missing child is
      // reported ahead of a wrong root type.
      return new ViewPatientPasswordBinding((MotionLayout) rootView, constraintLayout, ifvPassCity,
          ifvPassGive, ifvPassGiveCode, ifvPassNum, ifvPassSeries, llPassportMain,
          svContentContainer, tvPass, tvSave, tvSubTitle, tvTitleStart);
    }
    // getResourceName gives the package:type/entry form, so if ifvPassGive were the first absent
    // view the message would end with :id/ifvPassGive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
