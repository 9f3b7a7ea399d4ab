/*
 * Maps layout dialog_bmi onto typed fields. Both inflate overloads build the view tree from
 * R.layout.dialog_bmi and pass its root to bind. bind looks up four child views by id in a fixed
 * order and returns an instance holding them, or throws NullPointerException naming the first id
 * it could not find. All fields are final and set once in the private constructor, so an instance
 * exists only after every lookup has succeeded.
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
import ru.welratec.magerya.ui.views.BMIPickerView;

public final class DialogBmiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvMsg;

  @NonNull
  public final AppCompatButton tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as the app's own BMIPickerView, so callers reach that class's API without a cast.
   */
  @NonNull
  public final BMIPickerView wpHeight;

  private DialogBmiBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvMsg,
      @NonNull AppCompatButton tvOk, @NonNull AppCompatTextView tvTitle,
      @NonNull BMIPickerView wpHeight) {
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
  public static DialogBmiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes are dropped and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams while attach is forced to false, so the add happens
    // only in the step below. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bmi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBmiBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.tvMsg;
      // findChildViewById searches below the root, not the root itself, so the root's own id
      // cannot satisfy any of these lookups.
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
      BMIPickerView wpHeight = ViewBindings.findChildViewById(rootView, id);
      if (wpHeight == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; a layout with any other root
      // type throws ClassCastException here.
      return new DialogBmiBinding((LinearLayout) rootView, tvMsg, tvOk, tvTitle, wpHeight);
    }
    // Example: if tvTitle and wpHeight are both absent, the lookups stop at tvTitle, id holds
    // R.id.tvTitle, and the message ends with a resource name of the form package:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
