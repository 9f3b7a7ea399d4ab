/*
 * Binds the item_wheel_picker_small layout, whose single root view is a TextView. Inflation always
 * goes through bind. bind does no id lookups: it rejects a null root and casts the root, so the
 * binding wraps exactly one view, which is returned by getRoot.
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

public final class ItemWheelPickerSmallBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemWheelPickerSmallBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelPickerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelPickerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent's layout params apply, then added only when
    // attachToParent asks for it; a true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_wheel_picker_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelPickerSmallBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of failing later; a non-TextView
    // root fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWheelPickerSmallBinding((TextView) rootView);
  }
}
