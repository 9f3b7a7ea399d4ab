/*
 * Binds the view_login_code layout: a ConstraintLayout root holding a nested scroll area, two
 * content containers, a PinView code field, a progress bar, status texts, a resend button and an
 * included toolbar. bind resolves each child by id in a fixed order and binds the toolbar through
 * ToolbarTransparentWithTitle2Binding.bind. It throws with the resource name of the first id it
 * cannot find. Both inflate overloads end in bind, so every public field of a returned instance
 * refers to a view that was found.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;

public final class ViewLoginCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind finds the scroll view and both content containers among this view's
   * descendants rather than taking them from the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSendAgain;

  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final ConstraintLayout clContentContainer2;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * PinView comes from an external library. bind only checks that a view with this id exists and
   * can be assigned to the type.
   */
  @NonNull
  public final PinView etCode;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Holds the included toolbar's binding object, not the included view, so its children are
   * reached through that binding's fields.
   */
  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvInvalidCode;

  @NonNull
  public final AppCompatTextView tvSendAgain;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  /**
   * Private, so only bind creates instances. Two ConstraintLayout parameters and four
   * AppCompatTextView parameters sit next to each other, and swapping any of them would still
   * compile. The argument order in bind must therefore follow this list.
   */
  private ViewLoginCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSendAgain, @NonNull ConstraintLayout clContentContainer,
      @NonNull ConstraintLayout clContentContainer2, @NonNull ProgressBar clProgress,
      @NonNull PinView etCode, @NonNull NestedScrollView scroll,
      @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvInvalidCode,
      @NonNull AppCompatTextView tvSendAgain, @NonNull AppCompatTextView tvSubTitle) {
    this.rootView = rootView;
    this.btnSendAgain = btnSendAgain;
    this.clContentContainer = clContentContainer;
    this.clContentContainer2 = clContentContainer2;
    this.clProgress = clProgress;
    this.etCode = etCode;
    this.scroll = scroll;
    this.toolbarLayout = toolbarLayout;
    this.tvError = tvError;
    this.tvInvalidCode = tvInvalidCode;
    this.tvSendAgain = tvSendAgain;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView below attaches the view. A null parent is
    // valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginCodeBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id set to the failing lookup. For example, if etCode is missing, id is
    // R.id.etCode, and scroll, the toolbar and the text views are never searched.
    missingId: {
      id = R.id.btnSendAgain;
      AppCompatButton btnSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnSendAgain == null) {
        break missingId;
      }

      id = R.id.clContentContainer;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.clContentContainer2;
      ConstraintLayout clContentContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer2 == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.etCode;
      PinView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound before tvError is looked up. A problem inside the included toolbar
      // therefore surfaces before any missing text view is reported.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.tvError;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvInvalidCode;
      AppCompatTextView tvInvalidCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInvalidCode == null) {
        break missingId;
      }

      id = R.id.tvSendAgain;
      AppCompatTextView tvSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvSendAgain == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Another root type throws ClassCastException
      // here, after all lookups have succeeded.
      return new ViewLoginCodeBinding((ConstraintLayout) rootView, btnSendAgain, clContentContainer,
          clContentContainer2, clProgress, etCode, scroll, binding_toolbarLayout, tvError,
          tvInvalidCode, tvSendAgain, tvSubTitle);
    }
    // Reached only through a break, and getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
