/*
 * Binds item_patient3, a LinearLayout row showing a patient's full name and birth date. Callers
 * inflate it or bind an existing view; bind resolves tvBirthDate and then tvFullName, and if
 * either id is missing it throws a NullPointerException whose message carries that view's resource
 * name, so no half-filled binding is returned.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * Binds item_patient3: a patient row with the full name and birth date.
 */
public final class ItemPatient3Binding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns this same LinearLayout on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvBirthDate;

  @NonNull
  public final AppCompatTextView tvFullName;

  private ItemPatient3Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvBirthDate, @NonNull AppCompatTextView tvFullName) {
    this.rootView = rootView;
    this.tvBirthDate = tvBirthDate;
    this.tvFullName = tvFullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatient3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatient3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root; false keeps it detached
    // until the check below, and attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_patient3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatient3Binding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    missingId: {
      id = R.id.tvBirthDate;
      AppCompatTextView tvBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDate == null) {
        break missingId;
      }

      // Reached only when tvBirthDate was found; id now names tvFullName for the message below.
      id = R.id.tvFullName;
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      return new ItemPatient3Binding((LinearLayout) rootView, tvBirthDate, tvFullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
