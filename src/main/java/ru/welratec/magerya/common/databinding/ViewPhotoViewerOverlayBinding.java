/*
 * View binding for the photo viewer overlay. bind finds the progress bar and the included toolbar
 * under a given root, wraps the toolbar in its own ToolbarTransparentWithTitleBinding, and hands
 * all three to the private constructor. Both inflate overloads funnel into bind, so a layout
 * missing either view fails as soon as the binding is created rather than later on use.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;

/**
 * Binds view_photo_viewer_overlay: the toolbar and progress shown over the photo viewer.
 */
public final class ViewPhotoViewerOverlayBinding implements ViewBinding {
  /**
   * The root passed to bind, kept so getRoot can return it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * Exposed as a binding rather than a raw View, so the toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private ViewPhotoViewerOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoViewerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is never attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoViewerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the call returns the new root itself rather than
    // the parent; attaching happens on the next lines.
    View root = inflater.inflate(R.layout.view_photo_viewer_overlay, parent, false);
    // parent is @Nullable but must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated root goes through the same null checks as an external one.
    return bind(root);
  }

  @NonNull
  public static ViewPhotoViewerOverlayBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null, and only when every view is
    // found does the block return a binding.
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is bound through its own binding class before the outer binding is built.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      // The root is cast to RelativeLayout, so a root of any other type throws ClassCastException
      // here.
      return new ViewPhotoViewerOverlayBinding((RelativeLayout) rootView, clProgress, binding_toolbarLayout);
    }
    // getResourceName turns the failing id into its resource name, for example one ending in
    // id/toolbarLayout when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that resource name, so it shows which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
