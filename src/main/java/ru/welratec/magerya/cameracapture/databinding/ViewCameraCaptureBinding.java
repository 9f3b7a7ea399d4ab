/*
 * Wraps the camera capture view tree inflated from R.layout.view_camera_capture and exposes its
 * camera preview, flash and camera-switch buttons, status icon, progress bar, toolbar, back button
 * and bottom bar container as typed fields. Both inflate overloads end in bind. bind looks up each
 * child by id in a fixed order and builds the instance only when all eight are found. The layout's
 * root must be a RelativeLayout, because bind casts it.
 */
package ru.welratec.magerya.cameracapture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

import ru.welratec.magerya.cameracapture.R;

public final class ViewCameraCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnFlash;

  @NonNull
  public final AppCompatImageView btnSwitchCamera;

  @NonNull
  public final CameraView cameraPreview;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final AppCompatImageView ivCameraStatus;

  @NonNull
  public final RelativeLayout rlBottomBarContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarBackBtn;

  private ViewCameraCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnFlash, @NonNull AppCompatImageView btnSwitchCamera,
      @NonNull CameraView cameraPreview, @NonNull ProgressBar clProgress,
      @NonNull AppCompatImageView ivCameraStatus,
      @NonNull RelativeLayout rlBottomBarContainer, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView toolbarBackBtn) {
    this.rootView = rootView;
    this.btnFlash = btnFlash;
    this.btnSwitchCamera = btnSwitchCamera;
    this.cameraPreview = cameraPreview;
    this.clProgress = clProgress;
    this.ivCameraStatus = ivCameraStatus;
    this.rlBottomBarContainer = rlBottomBarContainer;
    this.toolbar = toolbar;
    this.toolbarBackBtn = toolbarBackBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCameraCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets the parent supply
    // layout parameters while bind still receives the layout's own root. If attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.view_camera_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCameraCaptureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the code after the block can report it. Reaching the return means every one of the eight
    // views exists.
    missingId: {
      id = R.id.btnFlash;
      AppCompatImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      AppCompatImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      CameraView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ivCameraStatus;
      AppCompatImageView ivCameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraStatus == null) {
        break missingId;
      }

      id = R.id.rlBottomBarContainer;
      RelativeLayout rlBottomBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomBarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackBtn;
      AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ViewCameraCaptureBinding((RelativeLayout) rootView, btnFlash, btnSwitchCamera,
          cameraPreview, clProgress, ivCameraStatus, rlBottomBarContainer, toolbar,
          toolbarBackBtn);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // NullPointerException then signals a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
