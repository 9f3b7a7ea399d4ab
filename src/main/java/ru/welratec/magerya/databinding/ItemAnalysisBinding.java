/*
 * Binds the item_analysis layout: inflate builds the tree from that layout, and bind finds ivDot
 * and tvAnalysisName beneath the root and casts the root to the androidx ConstraintLayout. A
 * missing view makes bind throw, so a returned object always has both fields set.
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

public final class ItemAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final TextView tvAnalysisName;

  private ItemAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDot, @NonNull TextView tvAnalysisName) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.tvAnalysisName = tvAnalysisName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that attaching happens only through addView; attachToParent true with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches for ivDot first, then tvAnalysisName; the first one that is absent breaks out with
    // id set to it.
    missingId: {
      id = R.id.ivDot;
      AppCompatImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.tvAnalysisName;
      TextView tvAnalysisName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisName == null) {
        break missingId;
      }

      return new ItemAnalysisBinding((ConstraintLayout) rootView, ivDot, tvAnalysisName);
    }
    // Reached only through a break; the resource name of the absent id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
