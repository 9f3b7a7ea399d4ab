/*
 * Binds the item_calendar_day_legend_text layout, whose root is itself a TextView. bind checks the
 * root for null and then exposes that single view twice, as the root and as legendText1.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.welratec.magerya.R;

public final class ItemCalendarDayLegendTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, not a child, so legendText1 == getRoot() holds for every
   * instance.
   */
  @NonNull
  public final TextView legendText1;

  private ItemCalendarDayLegendTextBinding(@NonNull TextView rootView,
      @NonNull TextView legendText1) {
    this.rootView = rootView;
    this.legendText1 = legendText1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayLegendTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayLegendTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calendar_day_legend_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayLegendTextBinding bind(@NonNull View rootView) {
    // Null is rejected before the casts, so a null argument gives a NullPointerException with the
    // message rootView instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here; a root that is not a TextView fails at this cast with
    // ClassCastException.
    TextView legendText1 = (TextView) rootView;

    return new ItemCalendarDayLegendTextBinding((TextView) rootView, legendText1);
  }
}
