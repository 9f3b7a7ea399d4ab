/*
 * Binds item_opponent_chat_msg, a FrameLayout root around the message text, its date and a
 * LinearLayout container. inflate builds the tree, and bind resolves llDocumentsContainer, tvDate
 * and tvMsg in that order, then either returns a binding holding all three or throws naming the
 * first one absent.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * Binds item_opponent_chat_msg: a message from the doctor, with its documents container.
 */
public final class ItemOpponentChatMsgBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDocumentsContainer;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvMsg;

  private ItemOpponentChatMsgBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llDocumentsContainer, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvMsg) {
    this.rootView = rootView;
    this.llDocumentsContainer = llDocumentsContainer;
    this.tvDate = tvDate;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpponentChatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpponentChatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, is done by the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_opponent_chat_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpponentChatMsgBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    missingId: {
      // If tvDate and tvMsg were both absent, id would hold R.id.tvDate at the break, since
      // lookups stop at the first miss.
      id = R.id.llDocumentsContainer;
      LinearLayout llDocumentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      AppCompatTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if bind is handed a view that is not
      // this layout's root.
      return new ItemOpponentChatMsgBinding((FrameLayout) rootView, llDocumentsContainer, tvDate, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
