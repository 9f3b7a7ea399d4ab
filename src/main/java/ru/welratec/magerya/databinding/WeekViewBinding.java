/*
 * Binds the week_view layout, whose views are added to a parent ViewGroup rather than forming
 * their own root: a FrameLayout, two LinearLayouts and a text view. inflate adds them to the given
 * parent and then binds that parent, so getRoot returns the caller's container. bind alone works
 * on any view that already holds the four ids.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class WeekViewBinding implements ViewBinding {
  /**
   * Is the containing parent, which is why it is typed as plain View and needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flWeek;

  @NonNull
  public final LinearLayout llStatuses;

  @NonNull
  public final LinearLayout llWeekdays;

  @NonNull
  public final AppCompatTextView tvToday;

  private WeekViewBinding(@NonNull View rootView, @NonNull FrameLayout flWeek,
      @NonNull LinearLayout llStatuses, @NonNull LinearLayout llWeekdays,
      @NonNull AppCompatTextView tvToday) {
    this.rootView = rootView;
    this.flWeek = flWeek;
    this.llStatuses = llStatuses;
    this.llWeekdays = llWeekdays;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required at runtime because the layout's views have nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.week_view, parent);
    // bind runs on parent, the view that the inflated children were just added to.
    return bind(parent);
  }

  @NonNull
  public static WeekViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.flWeek;
      FrameLayout flWeek = ViewBindings.findChildViewById(rootView, id);
      if (flWeek == null) {
        break missingId;
      }

      id = R.id.llStatuses;
      LinearLayout llStatuses = ViewBindings.findChildViewById(rootView, id);
      if (llStatuses == null) {
        break missingId;
      }

      id = R.id.llWeekdays;
      LinearLayout llWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (llWeekdays == null) {
        break missingId;
      }

      id = R.id.tvToday;
      AppCompatTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      // All four lookups succeeded, so every field is non-null from here on.
      return new WeekViewBinding(rootView, flWeek, llStatuses, llWeekdays, tvToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
