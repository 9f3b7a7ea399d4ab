/*
 * Holds typed references to R.layout.item_drug_interval, a LinearLayout row with a weekday text
 * and a remove icon. The inflate overloads create the row and pass its root to bind. bind finds
 * both children by id and throws, naming the first one it cannot find. Both fields are final and
 * fixed to the row they were bound from.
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

public final class ItemDrugIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An image view that callers can wire to a click handler; this class only exposes it and
   * attaches no listener.
   */
  @NonNull
  public final AppCompatImageView ivRemove;

  @NonNull
  public final AppCompatTextView tvWeekday;

  private ItemDrugIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRemove, @NonNull AppCompatTextView tvWeekday) {
    this.rootView = rootView;
    this.ivRemove = ivRemove;
    this.tvWeekday = tvWeekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row's own root for bind; parent is used only for layout
    // parameters. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_drug_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugIntervalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // ivRemove is checked before tvWeekday. Because id changes only just before each lookup, a
    // break leaves it at the missing one.
    missingId: {
      id = R.id.ivRemove;
      AppCompatImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tvWeekday;
      AppCompatTextView tvWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekday == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ItemDrugIntervalBinding((LinearLayout) rootView, ivRemove, tvWeekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
