/*
 * Binds the view_profile layout, whose root must be a LinearLayout, to typed fields. inflate loads
 * the layout and calls bind, and bind resolves each child by id, throwing on the first absent one.
 * The child under toolbarLayout is not kept as a plain view but wrapped in a
 * ToolbarTransparentWithTitleBinding, so the toolbar's own views are reached through that nested
 * object.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLogout;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivSettings;

  /**
   * Written with its full package name because android.widget.LinearLayout is already imported
   * under the simple name; both llDocuments and llFamily must be this carbon class, not the
   * platform one.
   */
  @NonNull
  public final carbon.widget.LinearLayout llDocuments;

  @NonNull
  public final carbon.widget.LinearLayout llFamily;

  /**
   * A nested binding rather than a view; bind builds it from the view found under the
   * toolbarLayout id.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvBirthDate;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  private ViewProfileBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnLogout,
      @NonNull ProgressBar clProgress, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivSettings, @NonNull carbon.widget.LinearLayout llDocuments,
      @NonNull carbon.widget.LinearLayout llFamily, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvBirthDate, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.clProgress = clProgress;
    this.ivAvatar = ivAvatar;
    this.ivSettings = ivSettings;
    this.llDocuments = llDocuments;
    this.llFamily = llFamily;
    this.toolbarLayout = toolbarLayout;
    this.tvBirthDate = tvBirthDate;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  /**
   * Returns the platform LinearLayout root, a different class from the carbon LinearLayout used
   * for llDocuments and llFamily.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnLogout;
      AppCompatButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.llDocuments;
      carbon.widget.LinearLayout llDocuments = ViewBindings.findChildViewById(rootView, id);
      if (llDocuments == null) {
        break missingId;
      }

      id = R.id.llFamily;
      carbon.widget.LinearLayout llFamily = ViewBindings.findChildViewById(rootView, id);
      if (llFamily == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because only its presence matters here; typed access comes from
      // the nested binding built next.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built right away, before the remaining lookups, so whatever
      // ToolbarTransparentWithTitleBinding.bind requires of this subtree is checked ahead of
      // tvBirthDate and the other text views.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvBirthDate;
      AppCompatTextView tvBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDate == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw toolbar view; the root is cast to LinearLayout only
      // after all eleven lookups succeed.
      return new ViewProfileBinding((LinearLayout) rootView, btnLogout, clProgress, ivAvatar,
          ivSettings, llDocuments, llFamily, binding_toolbarLayout, tvBirthDate, tvEmail, tvName,
          tvPhone);
    }
    // For example, if llFamily is the first absent view, the message ends with :id/llFamily and
    // the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
