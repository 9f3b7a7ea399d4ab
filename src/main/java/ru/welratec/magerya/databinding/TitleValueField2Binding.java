/*
 * Binds the title_value_field_2 layout, whose views are inflated directly into a required parent.
 * It exposes a single text view, tvText. inflate attaches the layout to the parent and then binds
 * the parent, so getRoot returns the caller's own ViewGroup. bind throws, naming the id, when
 * tvText is absent.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class TitleValueField2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvText;

  private TitleValueField2Binding(@NonNull View rootView,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleValueField2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A non-null parent is needed because it both receives the inflated views and becomes the root
    // for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the views to parent immediately; there is no unattached variant of
    // inflate for this binding.
    inflater.inflate(R.layout.title_value_field_2, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleValueField2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a failure here always reports tvText.
      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new TitleValueField2Binding(rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
