/*
 * Binds the item_chat_quesionnaire layout. inflate builds the view tree and hands its root to
 * bind, which looks up five child views by id and keeps them in public final fields beside the
 * root. Callers can inflate a fresh tree or call bind on one already inflated. Both routes end in
 * bind, so the same lookups and the same failure apply.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class ItemChatQuesionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivQuestionnaire;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvQuestionnaireMessage;

  /**
   * Declared as a plain ImageView, unlike the AppCompat types of its siblings, so bind accepts any
   * ImageView subclass found under this id.
   */
  @NonNull
  public final ImageView tvQuestionnaireStatus;

  @NonNull
  public final AppCompatTextView tvQuestionnaireTitle;

  private ItemChatQuesionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivQuestionnaire, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvQuestionnaireMessage, @NonNull ImageView tvQuestionnaireStatus,
      @NonNull AppCompatTextView tvQuestionnaireTitle) {
    this.rootView = rootView;
    this.ivQuestionnaire = ivQuestionnaire;
    this.tvDate = tvDate;
    this.tvQuestionnaireMessage = tvQuestionnaireMessage;
    this.tvQuestionnaireStatus = tvQuestionnaireStatus;
    this.tvQuestionnaireTitle = tvQuestionnaireTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatQuesionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatQuesionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params here
    // and the addView below does the attaching. A true attachToParent with a null parent fails at
    // that addView.
    View root = inflater.inflate(R.layout.item_chat_quesionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatQuesionnaireBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    // Each step sets id before its search, so the first view found missing decides the message.
    // For example, with tvDate and tvQuestionnaireTitle both absent, the error names tvDate.
    missingId: {
      id = R.id.ivQuestionnaire;
      // The result is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException here rather than breaking out.
      AppCompatImageView ivQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionnaire == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvQuestionnaireMessage;
      AppCompatTextView tvQuestionnaireMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionnaireMessage == null) {
        break missingId;
      }

      id = R.id.tvQuestionnaireStatus;
      ImageView tvQuestionnaireStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionnaireStatus == null) {
        break missingId;
      }

      id = R.id.tvQuestionnaireTitle;
      AppCompatTextView tvQuestionnaireTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionnaireTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast still throws ClassCastException if
      // the root is not a carbon ConstraintLayout.
      return new ItemChatQuesionnaireBinding((ConstraintLayout) rootView, ivQuestionnaire, tvDate,
          tvQuestionnaireMessage, tvQuestionnaireStatus, tvQuestionnaireTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
