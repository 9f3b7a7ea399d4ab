/*
 * Holds typed references to the three views of R.layout.item_drug_form: two image views and a name
 * text view under a LinearLayout root. The inflate overloads build the hierarchy and pass its root
 * to bind. bind looks up each child by id and builds the instance through the private constructor;
 * it fails fast with the name of the first view it cannot find. The fields are final, so an
 * instance always refers to the tree it was bound from.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemDrugFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFormBackground;

  @NonNull
  public final AppCompatImageView ivFormForeground;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemDrugFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFormBackground, @NonNull AppCompatImageView ivFormForeground,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivFormBackground = ivFormBackground;
    this.ivFormForeground = ivFormForeground;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root itself, which bind expects; parent only lends
    // layout parameters. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_drug_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.ivFormBackground;
      AppCompatImageView ivFormBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivFormBackground == null) {
        break missingId;
      }

      id = R.id.ivFormForeground;
      AppCompatImageView ivFormForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivFormForeground == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ItemDrugFormBinding((LinearLayout) rootView, ivFormBackground, ivFormForeground,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
