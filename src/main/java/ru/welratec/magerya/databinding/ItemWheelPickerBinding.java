/*
 * Binds the item_wheel_picker layout, whose root is itself a TextView, so there are no child ids
 * to look up. The inflate overloads inflate the layout and pass the root to bind, which checks it
 * for null and casts it. getRoot then returns that same TextView.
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

public final class ItemWheelPickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemWheelPickerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view joins it only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_wheel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelPickerBinding bind(@NonNull View rootView) {
    // There are no child lookups that would fail first, so this check is the only guard against a
    // null root; the cast below throws ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWheelPickerBinding((TextView) rootView);
  }
}
