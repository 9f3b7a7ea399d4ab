/*
 * Binds the view_settings layout: a LinearLayout root with an included toolbar and four carbon
 * TextView entries for about app, about clinic, account and legal info. inflate creates the layout
 * and passes the root to bind, which resolves the toolbar first, then the four text views, and
 * throws naming the first id it cannot find. A returned binding therefore has every field set.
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

import carbon.widget.TextView;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included toolbar, so its children are reached through this object
   * rather than by further id lookups.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final TextView tvAboutApp;

  @NonNull
  public final TextView tvAboutClinic;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvLegalInfo;

  private ViewSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout, @NonNull TextView tvAboutApp,
      @NonNull TextView tvAboutClinic, @NonNull TextView tvAccount, @NonNull TextView tvLegalInfo) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tvAboutApp = tvAboutApp;
    this.tvAboutClinic = tvAboutClinic;
    this.tvAccount = tvAccount;
    this.tvLegalInfo = tvLegalInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns the layout root for bind; the parent only
    // supplies LayoutParams, and addView below attaches it when asked, failing with a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so the exception after the block names exactly the
    // first view that was not found.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound before any text view is checked, so a problem inside the include
      // surfaces from this call even if text views are also missing.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvAboutApp;
      // The lookup result must be a carbon.widget.TextView, not the platform TextView, to match
      // this field's type.
      TextView tvAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutApp == null) {
        break missingId;
      }

      id = R.id.tvAboutClinic;
      TextView tvAboutClinic = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutClinic == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvLegalInfo;
      TextView tvLegalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalInfo == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ViewSettingsBinding((LinearLayout) rootView, binding_toolbarLayout, tvAboutApp,
          tvAboutClinic, tvAccount, tvLegalInfo);
    }
    // getResourceName gives the failing id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
