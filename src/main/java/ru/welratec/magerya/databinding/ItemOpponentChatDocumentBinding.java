/*
 * Wraps item_opponent_chat_document, whose root is a LinearLayout holding a document-type icon and
 * a name text. inflate creates the views and hands them to bind, which checks the two ids in order
 * and builds the binding only if both exist, so callers can use ivDocumentType and tvName without
 * null checks.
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

/**
 * Binds item_opponent_chat_document: one document attached to a doctor's message.
 */
public final class ItemOpponentChatDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDocumentType;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemOpponentChatDocumentBinding(@NonNull LinearLayout rootView,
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
  public static ItemOpponentChatDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are dropped; whoever adds
    // the view later supplies its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpponentChatDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_opponent_chat_document, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpponentChatDocumentBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    missingId: {
      id = R.id.ivDocumentType;
      // ivDocumentType is checked first, so if both views are missing the exception names
      // ivDocumentType.
      AppCompatImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ItemOpponentChatDocumentBinding((LinearLayout) rootView, ivDocumentType, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
