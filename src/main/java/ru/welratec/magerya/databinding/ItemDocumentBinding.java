/*
 * Binds the item_document layout to one image view, three text views and a plain View. Its root is
 * the androidx ConstraintLayout rather than the carbon one used by the item_document2 and
 * item_document3 bindings. inflate creates the tree and passes its root to bind, which looks up
 * each child by id and throws on the first one missing.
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

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDocumentType;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDocumentSize;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View viewDot;

  private ItemDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDocumentType, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDocumentSize, @NonNull AppCompatTextView tvName,
      @NonNull View viewDot) {
    this.rootView = rootView;
    this.ivDocumentType = ivDocumentType;
    this.tvDate = tvDate;
    this.tvDocumentSize = tvDocumentSize;
    this.tvName = tvName;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView attaches afterwards. This keeps the
    // returned root the item view, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    // Five lookups run in field order, ending with viewDot. For example, a layout missing
    // tvDocumentSize and viewDot fails naming tvDocumentSize.
    missingId: {
      id = R.id.ivDocumentType;
      AppCompatImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDocumentSize;
      AppCompatTextView tvDocumentSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentSize == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewDot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The root must be androidx ConstraintLayout; a carbon ConstraintLayout root would fail this
      // cast with ClassCastException.
      return new ItemDocumentBinding((ConstraintLayout) rootView, ivDocumentType, tvDate,
          tvDocumentSize, tvName, viewDot);
    }
    // id still holds the value from the failed step, and getResourceName gives the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
