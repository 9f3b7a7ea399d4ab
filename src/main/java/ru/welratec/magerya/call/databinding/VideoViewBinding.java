/*
 * Wraps the video_view layout, whose root is a PercentFrameLayout holding one SurfaceViewRenderer.
 * inflate builds the tree and passes its root to bind, which finds the renderer by id and throws,
 * naming that id, if it is absent.
 */
package ru.welratec.magerya.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevex.webrtc.SurfaceViewRenderer;

import ru.welratec.magerya.call.R;
import ru.welratec.magerya.call.ui.views.PercentFrameLayout;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final SurfaceViewRenderer videoView;

  @NonNull
  public final PercentFrameLayout videoViewRoot;

  private VideoViewBinding(@NonNull PercentFrameLayout rootView,
      @NonNull SurfaceViewRenderer videoView, @NonNull PercentFrameLayout videoViewRoot) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.videoViewRoot = videoViewRoot;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent but never lets the inflater attach. With attachToParent true the
    // root is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.videoView;
      SurfaceViewRenderer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // videoViewRoot is the root itself, so this field and getRoot() return the same
      // PercentFrameLayout. A root of any other type throws ClassCastException here.
      PercentFrameLayout videoViewRoot = (PercentFrameLayout) rootView;

      return new VideoViewBinding((PercentFrameLayout) rootView, videoView, videoViewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
