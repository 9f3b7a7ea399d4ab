/*
 * Gives typed access to the item_legal_document layout, whose root is a single
 * carbon.widget.TextView with no child fields. Both inflate overloads reach bind. bind rejects
 * null, casts the view into the only field, and getRoot exposes it.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.TextView;

import ru.welratec.magerya.R;

public final class ItemLegalDocumentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemLegalDocumentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegalDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegalDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_legal_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegalDocumentBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time. This explicit test turns a null argument
    // into an exception with message "rootView", instead of letting the cast pass and store a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemLegalDocumentBinding((TextView) rootView);
  }
}
