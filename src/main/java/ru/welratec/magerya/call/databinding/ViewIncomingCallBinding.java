/*
 * Exposes the views of the view_incoming_call layout: answer and decline controls built from
 * carbon FrameLayout, a centre Guideline, an avatar image and a caller text view under a
 * ConstraintLayout root. inflate builds the tree, optionally adds it to a parent and passes the
 * root to bind. bind fetches the five children by id in order. It either wraps them with the root
 * in a new instance or throws a NullPointerException naming the first missing id.
 */
package ru.welratec.magerya.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.FrameLayout;

import ru.welratec.magerya.call.R;

public final class ViewIncomingCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The child with id btnAnswer must be a carbon.widget.FrameLayout. A view of another class there
   * fails the cast when bind assigns it.
   */
  @NonNull
  public final FrameLayout btnAnswer;

  @NonNull
  public final FrameLayout btnDecline;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvCallFrom;

  private ViewIncomingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnAnswer, @NonNull FrameLayout btnDecline,
      @NonNull Guideline guidelineCenter, @NonNull ImageView ivAvatar,
      @NonNull AppCompatTextView tvCallFrom) {
    this.rootView = rootView;
    this.btnAnswer = btnAnswer;
    this.btnDecline = btnDecline;
    this.guidelineCenter = guidelineCenter;
    this.ivAvatar = ivAvatar;
    this.tvCallFrom = tvCallFrom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so the caller must add it to a container before it can
    // show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflation: the inflater gets false and the root is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIncomingCallBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnAnswer;
      FrameLayout btnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      FrameLayout btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvCallFrom;
      AppCompatTextView tvCallFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvCallFrom == null) {
        break missingId;
      }

      // All five lookups have passed by this point. Only now is the root cast, so a root that is
      // not a ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ViewIncomingCallBinding((ConstraintLayout) rootView, btnAnswer, btnDecline,
          guidelineCenter, ivAvatar, tvCallFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
