/*
 * Maps layout dialog_interval_week onto a holder of a RecyclerView, a button and a title. The
 * inflate overloads build the tree from R.layout.dialog_interval_week and call bind. bind looks up
 * recycler, tvOk and tvTitle in that order and returns an instance only when all exist. Otherwise
 * it throws NullPointerException naming the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class DialogIntervalWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list view; this class only exposes it, and setting an adapter and layout manager is left
   * to the caller.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatButton tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogIntervalWeekBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull AppCompatButton tvOk,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntervalWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent drops the root's layout_ attributes and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntervalWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_interval_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntervalWeekBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.recycler;
      // Checked first, so a missing recycler is reported even if tvOk or tvTitle are also missing.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new DialogIntervalWeekBinding((LinearLayout) rootView, recycler, tvOk, tvTitle);
    }
    // getResourceName returns package:type/entry, so the message ends with something like
    // package:id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
