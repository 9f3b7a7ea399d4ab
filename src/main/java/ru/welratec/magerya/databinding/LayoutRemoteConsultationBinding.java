/*
 * Binds the layout_remote_consultation layout, a ConstraintLayout containing an image plus title
 * and description text views, to typed fields. The two inflate overloads differ only in whether a
 * parent is given and the view is attached. Both finish in bind. bind looks up the image, then the
 * description, then the title, and throws on the first one absent, so callers can use all three
 * fields without null checks.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class LayoutRemoteConsultationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSecondOpinion;

  @NonNull
  public final AppCompatTextView tvSecondOpinionDesc;

  /**
   * Looked up after tvSecondOpinionDesc, so a layout missing both text views reports the
   * description, not the title.
   */
  @NonNull
  public final AppCompatTextView tvSecondOpinionTitle;

  private LayoutRemoteConsultationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSecondOpinion,
      @NonNull AppCompatTextView tvSecondOpinionDesc,
      @NonNull AppCompatTextView tvSecondOpinionTitle) {
    this.rootView = rootView;
    this.ivSecondOpinion = ivSecondOpinion;
    this.tvSecondOpinionDesc = tvSecondOpinionDesc;
    this.tvSecondOpinionTitle = tvSecondOpinionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoteConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoteConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, yet the view is added only via addView
    // below; attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_remote_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoteConsultationBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that just failed, letting one shared throw at the end
    // report the first missing view by its resource name instead of a bare integer.
    missingId: {
      id = R.id.ivSecondOpinion;
      AppCompatImageView ivSecondOpinion = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondOpinion == null) {
        break missingId;
      }

      id = R.id.tvSecondOpinionDesc;
      AppCompatTextView tvSecondOpinionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondOpinionDesc == null) {
        break missingId;
      }

      id = R.id.tvSecondOpinionTitle;
      AppCompatTextView tvSecondOpinionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondOpinionTitle == null) {
        break missingId;
      }

      // The root is cast to androidx ConstraintLayout, so the layout's top-level view must be of
      // that type or a ClassCastException is thrown.
      return new LayoutRemoteConsultationBinding((ConstraintLayout) rootView, ivSecondOpinion,
          tvSecondOpinionDesc, tvSecondOpinionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
