/*
 * Gives typed access to the views of the view_rating layout: two buttons, btnLike and btnDislike,
 * two text views for a title and a description, and a plain View named line. The inflate methods
 * build the layout and always finish in bind, while bind alone serves a root inflated elsewhere.
 * bind looks each child up once by id and fails fast if any is absent, so every field of a
 * returned instance is non-null and fixed for its lifetime.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

public final class ViewRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDislike;

  @NonNull
  public final AppCompatButton btnLike;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvRatingDescription;

  @NonNull
  public final AppCompatTextView tvRatingTitle;

  private ViewRatingBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnDislike,
      @NonNull AppCompatButton btnLike, @NonNull View line,
      @NonNull AppCompatTextView tvRatingDescription, @NonNull AppCompatTextView tvRatingTitle) {
    this.rootView = rootView;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.line = line;
    this.tvRatingDescription = tvRatingDescription;
    this.tvRatingTitle = tvRatingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply LayoutParams for the root; attaching is kept
    // false and done by hand below, because inflating with attach set would return the parent
    // rather than the layout root that bind expects. With attachToParent true and parent null,
    // parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatingBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break out of the block reports
    // exactly the view that failed; lookups run in field order, so only the first missing one is
    // named.
    int id;
    missingId: {
      id = R.id.btnDislike;
      AppCompatButton btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      AppCompatButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvRatingDescription;
      AppCompatTextView tvRatingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingDescription == null) {
        break missingId;
      }

      id = R.id.tvRatingTitle;
      AppCompatTextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ViewRatingBinding((ConstraintLayout) rootView, btnDislike, btnLike, line,
          tvRatingDescription, tvRatingTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
