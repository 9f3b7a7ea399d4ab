/*
 * Holds typed references to the root ConstraintLayout of the my_video_view layout and four
 * children: a camera-switch image, a microphone-status button, a SurfaceViewRenderer and a timer
 * text view. The inflate overloads build the tree and hand its root to bind. bind looks up each
 * child by id and either returns an instance or throws, naming the first id it could not find.
 * Instances are only created through bind, so every public field is set once and is non-null.
 */
package ru.welratec.magerya.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevex.webrtc.SurfaceViewRenderer;

import ru.welratec.magerya.call.R;

public final class MyVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSwitchCamera;

  @NonNull
  public final ImageButton ivMicStatus;

  @NonNull
  public final SurfaceViewRenderer myVideoView;

  @NonNull
  public final AppCompatTextView tvTimer;

  private MyVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSwitchCamera, @NonNull ImageButton ivMicStatus,
      @NonNull SurfaceViewRenderer myVideoView, @NonNull AppCompatTextView tvTimer) {
    this.rootView = rootView;
    this.btnSwitchCamera = btnSwitchCamera;
    this.ivMicStatus = ivMicStatus;
    this.myVideoView = myVideoView;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become params for that parent
    // type, and attaching is left to addView below. With attachToParent true the parent must
    // therefore be non-null.
    View root = inflater.inflate(R.layout.my_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideoViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSwitchCamera;
      // Children are checked in the fixed order below, and the first absent one decides the
      // reported id. For example, with both ivMicStatus and tvTimer gone, only ivMicStatus is
      // named.
      ImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ivMicStatus;
      ImageButton ivMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMicStatus == null) {
        break missingId;
      }

      id = R.id.myVideoView;
      SurfaceViewRenderer myVideoView = ViewBindings.findChildViewById(rootView, id);
      if (myVideoView == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      AppCompatTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of another type fails
      // with ClassCastException rather than the missing-view error.
      return new MyVideoViewBinding((ConstraintLayout) rootView, btnSwitchCamera, ivMicStatus,
          myVideoView, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
