/*
 * Holds typed references to the twenty-two required child views of the view_chat layout, plus its
 * ConstraintLayout root. The children include an AppBarLayout, a RecyclerView, an edit text, three
 * image buttons, two AnimatedBadgeView badges, a ProgressBar, a NotificationsView and
 * ConstraintLayout helpers. Both inflate overloads end in bind, which checks the ids one after
 * another and builds the instance only when all are present. The first absent id throws a
 * NullPointerException carrying its resource name, so callers either get a fully populated binding
 * or none.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.AnimatedBadgeView;
import ru.welratec.magerya.ui.views.NotificationsView;

public final class ViewChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageButton btnAdd;

  @NonNull
  public final AppCompatImageButton btnSend;

  @NonNull
  public final AppCompatImageButton btnTrash;

  @NonNull
  public final NotificationsView chatTopNotifications;

  @NonNull
  public final ConstraintLayout clInputFieldContainer;

  /**
   * Despite the cl prefix, this is a FrameLayout, not a ConstraintLayout.
   */
  @NonNull
  public final FrameLayout clInputFieldWrapper;

  @NonNull
  public final ConstraintLayout clNewMsgContainer;

  /**
   * A plain ProgressBar, not a layout, despite the cl prefix.
   */
  @NonNull
  public final ProgressBar clProgress;

  /**
   * This and newMsgBadge share the AnimatedBadgeView type from the app's common views package, and
   * each is bound by its own id.
   */
  @NonNull
  public final AnimatedBadgeView documentsAddedBadge;

  @NonNull
  public final AppCompatEditText edMsg;

  /**
   * A RelativeLayout from the carbon library, not android.widget.RelativeLayout, so its API
   * follows that library.
   */
  @NonNull
  public final RelativeLayout flAnalysis;

  /**
   * A ConstraintLayout Group draws nothing itself. It applies its visibility to the views it
   * references, so toggling it shows or hides those views together.
   */
  @NonNull
  public final Group groupDocumentsAddedCount;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AnimatedBadgeView newMsgBadge;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A ConstraintLayout Barrier rather than a Guideline: its position follows the edges of the
   * views it references.
   */
  @NonNull
  public final Barrier startBtnsGuideline;

  @NonNull
  public final AppCompatImageView toolbarBackBtn;

  @NonNull
  public final AppCompatImageView toolbarRightBtn;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Holds an AppCompatImageView, so text setters do not apply despite the tv prefix.
   */
  @NonNull
  public final AppCompatImageView tvNewMsg;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  /**
   * The argument order must match the call in bind exactly, since several neighbours share a type
   * and a swap would still compile. Nothing is re-checked for null here.
   */
  private ViewChatBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageButton btnAdd, @NonNull AppCompatImageButton btnSend,
      @NonNull AppCompatImageButton btnTrash, @NonNull NotificationsView chatTopNotifications,
      @NonNull ConstraintLayout clInputFieldContainer, @NonNull FrameLayout clInputFieldWrapper,
      @NonNull ConstraintLayout clNewMsgContainer, @NonNull ProgressBar clProgress,
      @NonNull AnimatedBadgeView documentsAddedBadge, @NonNull AppCompatEditText edMsg,
      @NonNull RelativeLayout flAnalysis, @NonNull Group groupDocumentsAddedCount,
      @NonNull AppCompatImageView ivAvatar, @NonNull AnimatedBadgeView newMsgBadge,
      @NonNull RecyclerView recycler, @NonNull Barrier startBtnsGuideline,
      @NonNull AppCompatImageView toolbarBackBtn, @NonNull AppCompatImageView toolbarRightBtn,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatImageView tvNewMsg,
      @NonNull AppCompatTextView tvSpeciality) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAdd = btnAdd;
    this.btnSend = btnSend;
    this.btnTrash = btnTrash;
    this.chatTopNotifications = chatTopNotifications;
    this.clInputFieldContainer = clInputFieldContainer;
    this.clInputFieldWrapper = clInputFieldWrapper;
    this.clNewMsgContainer = clNewMsgContainer;
    this.clProgress = clProgress;
    this.documentsAddedBadge = documentsAddedBadge;
    this.edMsg = edMsg;
    this.flAnalysis = flAnalysis;
    this.groupDocumentsAddedCount = groupDocumentsAddedCount;
    this.ivAvatar = ivAvatar;
    this.newMsgBadge = newMsgBadge;
    this.recycler = recycler;
    this.startBtnsGuideline = startBtnsGuideline;
    this.toolbarBackBtn = toolbarBackBtn;
    this.toolbarRightBtn = toolbarRightBtn;
    this.tvName = tvName;
    this.tvNewMsg = tvNewMsg;
    this.tvSpeciality = tvSpeciality;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from XML are not turned into layout params,
    // and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create fitting layout params, and false stops the inflater from
    // attaching. Attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id just
    // searched. The code after the block turns that id into the error message.
    missingId: {
      id = R.id.appBar;
      // The lookup's generic return type is cast to the declared variable type, so a view of
      // another class under this id throws ClassCastException instead of giving null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      AppCompatImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnTrash;
      AppCompatImageButton btnTrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTrash == null) {
        break missingId;
      }

      id = R.id.chat_top_notifications;
      NotificationsView chatTopNotifications = ViewBindings.findChildViewById(rootView, id);
      if (chatTopNotifications == null) {
        break missingId;
      }

      id = R.id.clInputFieldContainer;
      ConstraintLayout clInputFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputFieldContainer == null) {
        break missingId;
      }

      id = R.id.clInputFieldWrapper;
      FrameLayout clInputFieldWrapper = ViewBindings.findChildViewById(rootView, id);
      if (clInputFieldWrapper == null) {
        break missingId;
      }

      id = R.id.clNewMsgContainer;
      ConstraintLayout clNewMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (clNewMsgContainer == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.documentsAddedBadge;
      AnimatedBadgeView documentsAddedBadge = ViewBindings.findChildViewById(rootView, id);
      if (documentsAddedBadge == null) {
        break missingId;
      }

      id = R.id.edMsg;
      AppCompatEditText edMsg = ViewBindings.findChildViewById(rootView, id);
      if (edMsg == null) {
        break missingId;
      }

      id = R.id.flAnalysis;
      RelativeLayout flAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (flAnalysis == null) {
        break missingId;
      }

      id = R.id.groupDocumentsAddedCount;
      Group groupDocumentsAddedCount = ViewBindings.findChildViewById(rootView, id);
      if (groupDocumentsAddedCount == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.newMsgBadge;
      AnimatedBadgeView newMsgBadge = ViewBindings.findChildViewById(rootView, id);
      if (newMsgBadge == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.startBtnsGuideline;
      Barrier startBtnsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startBtnsGuideline == null) {
        break missingId;
      }

      id = R.id.toolbarBackBtn;
      AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackBtn == null) {
        break missingId;
      }

      id = R.id.toolbarRightBtn;
      AppCompatImageView toolbarRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightBtn == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNewMsg;
      AppCompatImageView tvNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMsg == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The cast makes a non-ConstraintLayout
      // root fail with ClassCastException.
      return new ViewChatBinding((ConstraintLayout) rootView, appBar, btnAdd, btnSend, btnTrash,
          chatTopNotifications, clInputFieldContainer, clInputFieldWrapper, clNewMsgContainer,
          clProgress, documentsAddedBadge, edMsg, flAnalysis, groupDocumentsAddedCount, ivAvatar,
          newMsgBadge, recycler, startBtnsGuideline, toolbarBackBtn, toolbarRightBtn, tvName,
          tvNewMsg, tvSpeciality);
    }
    // getResourceName gives the full name in package:type/entry form, which is more useful in the
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
