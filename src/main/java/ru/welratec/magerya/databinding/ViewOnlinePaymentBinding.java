/*
 * Gives typed access to the view_online_payment layout: two separate progress bars, a WebView and
 * an included second-style toolbar. inflate builds the tree and forwards the root to bind. bind
 * looks up each child in turn, wraps the toolbar in its own binding, and creates the instance only
 * after the WebView is also found.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;

/**
 * Fields are non-null for the binding's lifetime because construction happens only after every
 * lookup succeeds.
 */
public final class ViewOnlinePaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * A second ProgressBar under its own id, distinct from clProgress; both are required by bind.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final WebView webView;

  private ViewOnlinePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull ProgressBar progress,
      @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.progress = progress;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlinePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnlinePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The explicit addView after inflation requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_online_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnlinePaymentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind may throw for a view missing inside the toolbar, and it runs before the
      // WebView lookup.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException on this cast.
      return new ViewOnlinePaymentBinding((ConstraintLayout) rootView, clProgress, progress,
          binding_toolbarLayout, webView);
    }
    // If both progress bars exist but the toolbar is absent, id is R.id.toolbarLayout. The message
    // then ends with that id's resource name, e.g. package:id/toolbarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
