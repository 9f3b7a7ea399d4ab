/*
 * Binds the view_call_failed layout, a ConstraintLayout root with a cancel button, a centre
 * Guideline and a status text view. inflate creates the tree and forwards its root to bind. bind
 * fetches the three children by id and throws a NullPointerException carrying the resource name of
 * the first absent one.
 */
package ru.welratec.magerya.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.call.R;

public final class ViewCallFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final AppCompatTextView tvCallStatus;

  private ViewCallFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull Guideline guidelineCenter,
      @NonNull AppCompatTextView tvCallStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.guidelineCenter = guidelineCenter;
    this.tvCallStatus = tvCallStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent and leaves it unattached, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true the root is added to parent here, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_call_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallFailedBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.tvCallStatus;
      AppCompatTextView tvCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatus == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast then requires the layout's root to
      // be a ConstraintLayout.
      return new ViewCallFailedBinding((ConstraintLayout) rootView, btnCancel, guidelineCenter,
          tvCallStatus);
    }
    // id is overwritten before each lookup, so the value left when the block breaks is the id that
    // failed, and that is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
