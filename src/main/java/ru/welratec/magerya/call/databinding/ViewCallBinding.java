/*
 * Gives typed access to the view_call layout: a ConstraintLayout root with call-control image
 * buttons, a placeholder Group, a centre Guideline, an avatar image, a RelativeLayout container
 * for video views and two text views for status and caller name. Callers either inflate the layout
 * or pass an already built root to bind. bind resolves each child by id in a fixed order and stops
 * at the first one not found. The instance keeps every reference in final fields, so code using it
 * can read them without null checks for as long as it holds that view tree.
 */
package ru.welratec.magerya.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.call.R;

/**
 * Each public field points into the tree under rootView. The binding holds no other state and does
 * not change once built.
 */
public final class ViewCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAudio;

  @NonNull
  public final ImageButton btnAudioOff;

  @NonNull
  public final ImageButton btnBluetooth;

  @NonNull
  public final ImageButton btnHangup;

  @NonNull
  public final ImageButton btnMute;

  @NonNull
  public final ImageButton btnSendVideo;

  @NonNull
  public final ImageButton btnSpeaker;

  @NonNull
  public final ImageButton btnWiredHeadset;

  /**
   * Not a separate child: bind stores the root view here, so constraintLayout and getRoot() are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Group groupCallPlaceholder;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlVideoViewsContainer;

  @NonNull
  public final AppCompatTextView tvCallStatus;

  @NonNull
  public final AppCompatTextView tvCallerName;

  private ViewCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAudio,
      @NonNull ImageButton btnAudioOff, @NonNull ImageButton btnBluetooth,
      @NonNull ImageButton btnHangup, @NonNull ImageButton btnMute,
      @NonNull ImageButton btnSendVideo, @NonNull ImageButton btnSpeaker,
      @NonNull ImageButton btnWiredHeadset, @NonNull ConstraintLayout constraintLayout,
      @NonNull Group groupCallPlaceholder, @NonNull Guideline guidelineCenter,
      @NonNull ImageView ivAvatar, @NonNull RelativeLayout rlVideoViewsContainer,
      @NonNull AppCompatTextView tvCallStatus, @NonNull AppCompatTextView tvCallerName) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnAudioOff = btnAudioOff;
    this.btnBluetooth = btnBluetooth;
    this.btnHangup = btnHangup;
    this.btnMute = btnMute;
    this.btnSendVideo = btnSendVideo;
    this.btnSpeaker = btnSpeaker;
    this.btnWiredHeadset = btnWiredHeadset;
    this.constraintLayout = constraintLayout;
    this.groupCallPlaceholder = groupCallPlaceholder;
    this.guidelineCenter = guidelineCenter;
    this.ivAvatar = ivAvatar;
    this.rlVideoViewsContainer = rlVideoViewsContainer;
    this.tvCallStatus = tvCallStatus;
    this.tvCallerName = tvCallerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: with no parent, the layout params on the root in the layout
    // file are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that bind runs on the layout's own root.
    // Attaching, when asked, is done by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.view_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnAudio;
      // The ids are tried in the order below, and the exception names only the first missing one.
      // For example, if btnMute and tvCallerName are both absent, the message ends with the
      // btnMute resource name.
      ImageButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnAudioOff;
      ImageButton btnAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioOff == null) {
        break missingId;
      }

      id = R.id.btnBluetooth;
      ImageButton btnBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btnBluetooth == null) {
        break missingId;
      }

      id = R.id.btnHangup;
      ImageButton btnHangup = ViewBindings.findChildViewById(rootView, id);
      if (btnHangup == null) {
        break missingId;
      }

      id = R.id.btnMute;
      ImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnSendVideo;
      ImageButton btnSendVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnSendVideo == null) {
        break missingId;
      }

      id = R.id.btnSpeaker;
      ImageButton btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }

      id = R.id.btnWiredHeadset;
      ImageButton btnWiredHeadset = ViewBindings.findChildViewById(rootView, id);
      if (btnWiredHeadset == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. So a root that is not a ConstraintLayout
      // throws ClassCastException even when a later child, such as groupCallPlaceholder, is also
      // missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.groupCallPlaceholder;
      // Group and Guideline are looked up like visible views, so a layout that drops either one
      // can no longer be bound.
      Group groupCallPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (groupCallPlaceholder == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rlVideoViewsContainer;
      RelativeLayout rlVideoViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoViewsContainer == null) {
        break missingId;
      }

      id = R.id.tvCallStatus;
      AppCompatTextView tvCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatus == null) {
        break missingId;
      }

      id = R.id.tvCallerName;
      AppCompatTextView tvCallerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerName == null) {
        break missingId;
      }

      return new ViewCallBinding((ConstraintLayout) rootView, btnAudio, btnAudioOff, btnBluetooth,
          btnHangup, btnMute, btnSendVideo, btnSpeaker, btnWiredHeadset, constraintLayout,
          groupCallPlaceholder, guidelineCenter, ivAvatar, rlVideoViewsContainer, tvCallStatus,
          tvCallerName);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message ends
    // with something like id/btnHangup after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
