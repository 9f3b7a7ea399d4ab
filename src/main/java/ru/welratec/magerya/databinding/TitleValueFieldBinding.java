/*
 * Binds the title_value_field layout, a title text and a value text, which are inflated straight
 * into a mandatory parent. inflate attaches the views to that parent and then binds the parent, so
 * the caller's ViewGroup is the root. bind searches for tvTitle and then tvValue, and throws on
 * the first one missing. Because the root stays a plain View, any container holding both ids can
 * be bound.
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

public final class TitleValueFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue;

  private TitleValueFieldBinding(@NonNull View rootView, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleValueFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached into it and it is then used
    // as the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches immediately; the inflater's return value is ignored because parent already refers
    // to the view bind needs.
    inflater.inflate(R.layout.title_value_field, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleValueFieldBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the shared throw names the first missing view; a missing
    // tvTitle is reported even if tvValue is also absent.
    missingId: {
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new TitleValueFieldBinding(rootView, tvTitle, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
