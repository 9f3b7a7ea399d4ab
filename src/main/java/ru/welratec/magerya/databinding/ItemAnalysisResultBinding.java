/*
 * Binds the item_analysis_result layout, which adds tvAnalysisResult to the dot and name views
 * that the item_analysis binding also has. inflate builds the tree and calls bind. bind finds the
 * three views by id in order, casts the root to the androidx ConstraintLayout and hands all four
 * to the private constructor.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemAnalysisResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final TextView tvAnalysisName;

  @NonNull
  public final TextView tvAnalysisResult;

  /**
   * Only bind calls this, after each view was found, so the fields are never null.
   */
  private ItemAnalysisResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDot, @NonNull TextView tvAnalysisName,
      @NonNull TextView tvAnalysisResult) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.tvAnalysisName = tvAnalysisName;
    this.tvAnalysisResult = tvAnalysisResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnalysisResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnalysisResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters during inflation. Attaching is done
    // by addView, which fails with NullPointerException if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.item_analysis_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnalysisResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivDot;
      // A view with this id that is not an AppCompatImageView fails with ClassCastException on
      // this assignment, not with the missing-view exception.
      AppCompatImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.tvAnalysisName;
      TextView tvAnalysisName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisName == null) {
        break missingId;
      }

      id = R.id.tvAnalysisResult;
      TextView tvAnalysisResult = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisResult == null) {
        break missingId;
      }

      // A root that is not an androidx ConstraintLayout throws ClassCastException here, after all
      // lookups have succeeded.
      return new ItemAnalysisResultBinding((ConstraintLayout) rootView, ivDot, tvAnalysisName,
          tvAnalysisResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
