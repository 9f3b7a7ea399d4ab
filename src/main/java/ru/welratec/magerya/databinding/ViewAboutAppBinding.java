/*
 * Binds the view_about_app layout, a ConstraintLayout with an included toolbar, a carbon TextView
 * for rating and a version label. Both inflate overloads pass the inflated root to bind. bind
 * finds the toolbar's container view and wraps it in a ToolbarTransparentWithTitleBinding, then
 * finds the two text views. Any missing id throws an exception naming that resource.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewAboutAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds a binding, not a view; the toolbar's own views are reached through that binding's
   * fields.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  /**
   * Declared as carbon.widget.TextView, so the view with this id in the layout must be of that
   * type.
   */
  @NonNull
  public final TextView tvRating;

  @NonNull
  public final AppCompatTextView tvVersion;

  private ViewAboutAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout, @NonNull TextView tvRating,
      @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tvRating = tvRating;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; the addView branch is the only
    // place the view joins parent, which must then be non-null.
    View root = inflater.inflate(R.layout.view_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAboutAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Whatever ToolbarTransparentWithTitleBinding.bind does with the found view happens before
      // tvRating and tvVersion are looked up.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Requires the layout root to be an androidx ConstraintLayout; any other type throws
      // ClassCastException.
      return new ViewAboutAppBinding((ConstraintLayout) rootView, binding_toolbarLayout, tvRating,
          tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
