/*
 * Binds the item_calendar_control_header layout, whose only required child is legendLayout. bind
 * finds that child by id and hands it to ItemCalendarDayLegendContainerBinding.bind, so callers
 * get the nested legend binding rather than a plain View. If the child is absent, a
 * NullPointerException names its id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ItemCalendarControlHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCalendarDayLegendContainerBinding legendLayout;

  private ItemCalendarControlHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCalendarDayLegendContainerBinding legendLayout) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarControlHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarControlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so inflate returns the header root rather than
    // parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.item_calendar_control_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarControlHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.legendLayout;
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }
      // The nested bind casts this view to LinearLayout, so legendLayout must be a LinearLayout or
      // a ClassCastException is thrown here.
      ItemCalendarDayLegendContainerBinding binding_legendLayout = ItemCalendarDayLegendContainerBinding.bind(legendLayout);

      // This root cast throws ClassCastException if the header root is not a LinearLayout.
      return new ItemCalendarControlHeaderBinding((LinearLayout) rootView, binding_legendLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
