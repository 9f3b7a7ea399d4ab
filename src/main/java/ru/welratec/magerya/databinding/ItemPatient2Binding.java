/*
 * Gives typed access to item_patient2, a LinearLayout row with a check box and a full-name text.
 * bind is the single place that creates the object: it resolves checkbox, then tvFullName, and
 * throws if either id is absent under the given root; both inflate overloads end in bind.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * Binds item_patient2: a patient row with a check box.
 */
public final class ItemPatient2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatTextView tvFullName;

  private ItemPatient2Binding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkbox,
      @NonNull AppCompatTextView tvFullName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.tvFullName = tvFullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatient2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the XML root's layout_ attributes are then
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatient2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the fresh root whether or not it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemPatient2Binding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      // The cast expects the LinearLayout root of item_patient2.
      return new ItemPatient2Binding((LinearLayout) rootView, checkbox, tvFullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
