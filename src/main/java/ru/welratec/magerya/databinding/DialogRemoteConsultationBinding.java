/*
 * Maps layout dialog_remote_consultation onto typed fields. The root is a ConstraintLayout, not
 * the LinearLayout used by the other dialog layouts in this package. The inflate overloads build
 * the tree from R.layout.dialog_remote_consultation and call bind. bind looks up a button, a close
 * image, two text views and a plain View in a fixed order. It returns a holder only if all five
 * exist and otherwise throws NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class DialogRemoteConsultationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and callers need no cast for
   * ConstraintLayout APIs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvRemoteConsultationAboutDesc;

  @NonNull
  public final AppCompatTextView tvRemoteConsultationAboutTitle;

  /**
   * Held as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View view;

  private DialogRemoteConsultationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnQuickReception, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvRemoteConsultationAboutDesc,
      @NonNull AppCompatTextView tvRemoteConsultationAboutTitle, @NonNull View view) {
    this.rootView = rootView;
    this.btnQuickReception = btnQuickReception;
    this.ivClose = ivClose;
    this.tvRemoteConsultationAboutDesc = tvRemoteConsultationAboutDesc;
    this.tvRemoteConsultationAboutTitle = tvRemoteConsultationAboutTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoteConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoteConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams; attachment is deferred to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_remote_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoteConsultationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in the order btnQuickReception, ivClose, tvRemoteConsultationAboutDesc,
      // tvRemoteConsultationAboutTitle, view, and this order decides which id the error names.
      id = R.id.btnQuickReception;
      AppCompatButton btnQuickReception = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickReception == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvRemoteConsultationAboutDesc;
      AppCompatTextView tvRemoteConsultationAboutDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteConsultationAboutDesc == null) {
        break missingId;
      }

      id = R.id.tvRemoteConsultationAboutTitle;
      AppCompatTextView tvRemoteConsultationAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteConsultationAboutTitle == null) {
        break missingId;
      }

      id = R.id.view;
      // Assigned without a narrower type, so any View subclass with this id is accepted and no
      // ClassCastException can arise from this lookup.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a LinearLayout or other root type
      // throws ClassCastException here.
      return new DialogRemoteConsultationBinding((ConstraintLayout) rootView, btnQuickReception,
          ivClose, tvRemoteConsultationAboutDesc, tvRemoteConsultationAboutTitle, view);
    }
    // Example: if ivClose and view are both missing, the lookups stop at ivClose, so the message
    // names ivClose even though view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
