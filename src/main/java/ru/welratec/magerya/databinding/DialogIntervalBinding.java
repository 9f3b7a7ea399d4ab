/*
 * Maps layout dialog_interval onto typed fields for a button, a title and an interval wheel
 * picker. The inflate overloads create the tree from R.layout.dialog_interval and pass its root to
 * bind. bind finds tvOk, tvTitle and wpInterval in that order. It returns a holder only if all
 * three are present and otherwise throws NullPointerException naming the first missing id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.ui.views.TextWheelPickerView;

public final class DialogIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatButton, so it supports click listeners and button styling.
   */
  @NonNull
  public final AppCompatButton tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Uses the app's TextWheelPickerView from ru.welratec.magerya.ui.views.
   */
  @NonNull
  public final TextWheelPickerView wpInterval;

  private DialogIntervalBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton tvOk,
      @NonNull AppCompatTextView tvTitle, @NonNull TextWheelPickerView wpInterval) {
    this.rootView = rootView;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.wpInterval = wpInterval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the add below dereferences it.
    View root = inflater.inflate(R.layout.dialog_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntervalBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.tvOk;
      AppCompatButton tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wpInterval;
      // The lookup only searches below the given root, so a view with this id elsewhere in the
      // window is not found.
      TextWheelPickerView wpInterval = ViewBindings.findChildViewById(rootView, id);
      if (wpInterval == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of dialog_interval is not a LinearLayout.
      return new DialogIntervalBinding((LinearLayout) rootView, tvOk, tvTitle, wpInterval);
    }
    // Example: if only wpInterval is missing, tvOk and tvTitle pass, id is R.id.wpInterval, and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
