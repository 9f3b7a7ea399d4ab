/*
 * Binds the view_select_patient layout: a ConstraintLayout root with a title, a RecyclerView, a
 * ProgressBar, a select button, an image named swipeIndicator and a plain View. inflate creates
 * the layout and finishes in bind, which resolves six children by id and reuses the root itself as
 * rootContainer. The first id that cannot be found stops bind with an exception naming it, so
 * every field of a returned binding is non-null.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ViewSelectPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the id btn_select; the field name is the camel-case form of that id, as with
   * swipeIndicator from swipe_indicator.
   */
  @NonNull
  public final AppCompatButton btnSelect;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Not a separate child: it is the same object as getRoot(), so changes through either affect one
   * view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final AppCompatImageView swipeIndicator;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View view;

  private ViewSelectPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSelect, @NonNull ProgressBar clProgress,
      @NonNull RecyclerView recycler, @NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatImageView swipeIndicator, @NonNull AppCompatTextView tvTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.clProgress = clProgress;
    this.recycler = recycler;
    this.rootContainer = rootContainer;
    this.swipeIndicator = swipeIndicator;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so no container LayoutParams are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the layout root, not the parent, is returned and bound;
    // addView below attaches when asked. attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.view_select_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectPatientBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a break names the exact view that was missing; checks
    // stop at the first failure.
    int id;
    missingId: {
      id = R.id.btn_select;
      AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, so it needs no id check; a
      // non-ConstraintLayout root throws ClassCastException here, before the remaining lookups
      // run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.swipe_indicator;
      AppCompatImageView swipeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (swipeIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      // A bare View, found only by its id view; no narrower type is required of it.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewSelectPatientBinding((ConstraintLayout) rootView, btnSelect, clProgress,
          recycler, rootContainer, swipeIndicator, tvTitle, view);
    }
    // getResourceName renders the failing id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
