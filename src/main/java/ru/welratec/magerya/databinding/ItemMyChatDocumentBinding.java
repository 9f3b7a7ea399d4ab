/*
 * Gives typed access to the item_my_chat_document layout: a LinearLayout root holding an
 * AppCompatImageView ivDocumentType and an AppCompatTextView tvName. Both inflate overloads end in
 * bind, which must find both children before the private constructor runs. The first absent child,
 * in that order, is named in a thrown NullPointerException.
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

public final class ItemMyChatDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDocumentType;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemMyChatDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivDocumentType, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivDocumentType = ivDocumentType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyChatDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyChatDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the returned View is the item root that bind expects.
    // Attaching, if requested, follows via addView.
    View root = inflater.inflate(R.layout.item_my_chat_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyChatDocumentBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.ivDocumentType;
      AppCompatImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after the child checks. A wrong root class therefore surfaces as
      // ClassCastException only once both children were found.
      return new ItemMyChatDocumentBinding((LinearLayout) rootView, ivDocumentType, tvName);
    }
    // getResourceName gives a name like "<package>:id/tvName" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
