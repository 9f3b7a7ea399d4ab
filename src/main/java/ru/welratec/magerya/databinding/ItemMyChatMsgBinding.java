/*
 * Gives typed access to the item_my_chat_msg layout: a FrameLayout root holding a LinearLayout
 * llDocumentsContainer and two AppCompatTextView children, tvDate and tvMsg. Both inflate
 * overloads reach bind, which checks the three children in that order. It jumps to one shared
 * error path on the first null and builds the binding only when all three are present.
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

public final class ItemMyChatMsgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDocumentsContainer;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvMsg;

  private ItemMyChatMsgBinding(@NonNull FrameLayout rootView,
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
  public static ItemMyChatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyChatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the message item. Parent contributes layout params
    // only, and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.item_my_chat_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyChatMsgBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.llDocumentsContainer;
      // The ID is searched among the root's descendants, not only its direct children, so the
      // container may sit inside nested layouts.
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

      return new ItemMyChatMsgBinding((FrameLayout) rootView, llDocumentsContainer, tvDate, tvMsg);
    }
    // When tvDate is absent, for example, id still holds R.id.tvDate and the message ends in
    // "id/tvDate". In that case tvMsg is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
