/*
 * Wraps the doctor-detail layout so callers reach its root RelativeLayout and eight named children
 * through final fields instead of repeated lookups. Both inflate overloads lead into bind, which
 * looks each child up once, in a fixed order, and either builds the binding with every reference
 * non-null or throws. A binding is never half-filled: the private constructor is reached only
 * after all lookups succeed, so each public field can be read without null checks.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * The references stay fixed for the binding's life; binding the same root again yields a new
 * instance built from new lookups.
 */
public final class ViewDoctorDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvBranch;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final AppCompatTextView tvStatement;

  /**
   * Private so that only bind can build an instance, and only after every child is confirmed
   * present.
   */
  private ViewDoctorDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnQuickReception, @NonNull ProgressBar clProgress,
      @NonNull AppCompatImageView ivAvatar, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView tvBranch, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSpeciality, @NonNull AppCompatTextView tvStatement) {
    this.rootView = rootView;
    this.btnQuickReception = btnQuickReception;
    this.clProgress = clProgress;
    this.ivAvatar = ivAvatar;
    this.scrollView = scrollView;
    this.tvBranch = tvBranch;
    this.tvName = tvName;
    this.tvSpeciality = tvSpeciality;
    this.tvStatement = tvStatement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoctorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and is left detached; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params that fit
    // parent, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.view_doctor_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoctorDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookup order decides which id is reported: if both clProgress and tvName were absent,
    // the break fires at clProgress and the message names that id.
    missingId: {
      id = R.id.btnQuickReception;
      AppCompatButton btnQuickReception = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickReception == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBranch;
      AppCompatTextView tvBranch = ViewBindings.findChildViewById(rootView, id);
      if (tvBranch == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      id = R.id.tvStatement;
      AppCompatTextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ViewDoctorDetailBinding((RelativeLayout) rootView, btnQuickReception, clProgress,
          ivAvatar, scrollView, tvBranch, tvName, tvSpeciality, tvStatement);
    }
    // getResourceName turns the numeric id into its resource name so that the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
