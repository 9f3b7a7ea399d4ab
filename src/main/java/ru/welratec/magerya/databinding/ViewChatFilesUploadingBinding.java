/*
 * Binds the view_chat_files_uploading layout: a ConstraintLayout root with a cancel button, a
 * title text view and a Material LinearProgressIndicator. inflate loads the layout and passes the
 * root to bind. bind finds the three children in turn and constructs the binding only if all
 * exist, otherwise throwing a NullPointerException with the missing resource name.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ru.welratec.magerya.R;

public final class ViewChatFilesUploadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancelUploading;

  @NonNull
  public final AppCompatTextView tvUploadingTitle;

  /**
   * A Material LinearProgressIndicator rather than a framework ProgressBar, so progress is set
   * through that library's API.
   */
  @NonNull
  public final LinearProgressIndicator uploadingProgress;

  private ViewChatFilesUploadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancelUploading, @NonNull AppCompatTextView tvUploadingTitle,
      @NonNull LinearProgressIndicator uploadingProgress) {
    this.rootView = rootView;
    this.btnCancelUploading = btnCancelUploading;
    this.tvUploadingTitle = tvUploadingTitle;
    this.uploadingProgress = uploadingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatFilesUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_ attributes, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatFilesUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here stops the inflater from attaching by itself. The addView below attaches
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_chat_files_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatFilesUploadingBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this labeled block with id still set to that view's id.
    missingId: {
      id = R.id.btnCancelUploading;
      // The generic lookup casts to the declared type, so a different view class under this id
      // fails with ClassCastException rather than null.
      AppCompatButton btnCancelUploading = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUploading == null) {
        break missingId;
      }

      id = R.id.tvUploadingTitle;
      AppCompatTextView tvUploadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingTitle == null) {
        break missingId;
      }

      id = R.id.uploadingProgress;
      LinearProgressIndicator uploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgress == null) {
        break missingId;
      }

      return new ViewChatFilesUploadingBinding((ConstraintLayout) rootView, btnCancelUploading,
          tvUploadingTitle, uploadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
