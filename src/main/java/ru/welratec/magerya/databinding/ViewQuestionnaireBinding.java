/*
 * Binds the view_questionnaire layout, whose root must be a ConstraintLayout, to six typed fields,
 * one of them a nested toolbar binding. inflate loads the layout and forwards it to bind. bind
 * finds each child by id in a fixed order, wraps the toolbarLayout view in its own binding, and
 * throws a NullPointerException naming the first id it could not find.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llInfoBox;

  @NonNull
  public final ScrollView svContent;

  /**
   * Held as a ToolbarTransparentWithTitleBinding, so toolbar children are reached through it
   * rather than through fields of this class.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvSend;

  private ViewQuestionnaireBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llInfoBox, @NonNull ScrollView svContent,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout, @NonNull AppCompatTextView tvSend) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.llContent = llContent;
    this.llInfoBox = llInfoBox;
    this.svContent = svContent;
    this.toolbarLayout = toolbarLayout;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuestionnaireBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llInfoBox;
      LinearLayout llInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (llInfoBox == null) {
        break missingId;
      }

      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Only the toolbar's root view is found here; the bind call on the next line works from it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvSend;
      AppCompatTextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is cast to ConstraintLayout here, so
      // a root of another type fails with a ClassCastException.
      return new ViewQuestionnaireBinding((ConstraintLayout) rootView, clProgress, llContent,
          llInfoBox, svContent, binding_toolbarLayout, tvSend);
    }
    // For example, if svContent is the first absent view, the message ends with :id/svContent, and
    // toolbarLayout and tvSend are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
