/*
 * Wraps an inflated item_ultrasound_begin layout with a ConstraintLayout root, a Guideline and a
 * title text view inside it. The root is exposed twice, through getRoot and as llOnboarding, which
 * both hold the same object. inflate builds the tree and bind finds the two children or throws
 * with the name of the first one missing. Every instance comes from bind through the private
 * constructor.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemUltrasoundBeginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout llOnboarding;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemUltrasoundBeginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout llOnboarding,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.llOnboarding = llOnboarding;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUltrasoundBeginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUltrasoundBeginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind receives the item root; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_ultrasound_begin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUltrasoundBeginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The Guideline must be found like any other child; one absent from the layout stops binding
      // here.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // llOnboarding is the root itself, not a child, so no lookup is made and id keeps its last
      // value; a cast cannot yield null, so no check is needed.
      ConstraintLayout llOnboarding = (ConstraintLayout) rootView;

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast twice, here and above, so both references are to one ConstraintLayout.
      return new ItemUltrasoundBeginBinding((ConstraintLayout) rootView, guideline, llOnboarding,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
