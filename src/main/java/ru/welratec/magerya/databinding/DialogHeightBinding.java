/*
 * Maps layout dialog_height onto typed fields. inflate builds the tree from
 * R.layout.dialog_height, and bind resolves tvMsg, tvOk, tvTitle and wpHeight in that order. It
 * returns a holder only when all four are found and otherwise throws NullPointerException with the
 * first missing id. The member names match DialogBmiBinding; only the type of wpHeight differs.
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

import sh.tyy.wheelpicker.core.TextWheelPickerView;

/**
 * Binding for R.layout.dialog_height. Here wpHeight is the library TextWheelPickerView from
 * sh.tyy, not the ru.welratec.magerya.ui.views class used by other dialogs, and callers depend on
 * that type.
 */
public final class DialogHeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvMsg;

  /**
   * An AppCompatButton despite the tv prefix, so button behaviour and click handling apply to it.
   */
  @NonNull
  public final AppCompatButton tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextWheelPickerView wpHeight;

  private DialogHeightBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvMsg,
      @NonNull AppCompatButton tvOk, @NonNull AppCompatTextView tvTitle,
      @NonNull TextWheelPickerView wpHeight) {
    this.rootView = rootView;
    this.tvMsg = tvMsg;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.wpHeight = wpHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root carries no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; adding to it happens below, and a null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.dialog_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeightBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.tvMsg;
      AppCompatTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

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

      id = R.id.wpHeight;
      // findChildViewById's generic result is checked against the library type at this assignment,
      // so a view of another class under this id throws ClassCastException.
      TextWheelPickerView wpHeight = ViewBindings.findChildViewById(rootView, id);
      if (wpHeight == null) {
        break missingId;
      }

      // An instance is built only after all four lookups pass; the cast also requires a
      // LinearLayout root.
      return new DialogHeightBinding((LinearLayout) rootView, tvMsg, tvOk, tvTitle, wpHeight);
    }
    // id still holds the last assigned resource id, which is the one that failed, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
