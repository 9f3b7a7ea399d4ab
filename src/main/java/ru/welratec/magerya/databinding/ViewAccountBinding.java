/*
 * Binds the view_account layout to typed references for its eleven required children: two buttons,
 * a progress container, a scroll view, an email input field, an included toolbar and five text
 * views. Both inflate overloads inflate R.layout.view_account and pass the root to bind. bind can
 * also be called directly on a view inflated elsewhere. bind looks up each child by id in a fixed
 * order and throws at the first absent one, so the XML and this class must keep the same ids and
 * view types. Callers read the children through public final fields and the root through getRoot.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;
import ru.welratec.magerya.common.ui.views.InputFieldView;

/**
 * View-биндинги экрана настроек учетной записи (вью-объект)
 */
public final class ViewAccountBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot; it is the object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDeleteAccount;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final InputFieldView tilEmail;

  /**
   * A nested binding rather than a view: bind finds the root of the included toolbar layout and
   * builds this object from it, so the toolbar's own children are reached through this field.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvBirthday;

  @NonNull
  public final AppCompatTextView tvFirstName;

  @NonNull
  public final AppCompatTextView tvLastName;

  @NonNull
  public final AppCompatTextView tvPatronymic;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling it.
   */
  private ViewAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDeleteAccount, @NonNull AppCompatButton btnSave,
      @NonNull RelativeLayout rlProgress, @NonNull ScrollView scrollView,
      @NonNull InputFieldView tilEmail, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvBirthday, @NonNull AppCompatTextView tvFirstName,
      @NonNull AppCompatTextView tvLastName, @NonNull AppCompatTextView tvPatronymic,
      @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnSave = btnSave;
    this.rlProgress = rlProgress;
    this.scrollView = scrollView;
    this.tilEmail = tilEmail;
    this.toolbarLayout = toolbarLayout;
    this.tvBirthday = tvBirthday;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvPatronymic = tvPatronymic;
    this.tvPhone = tvPhone;
  }

  /**
   * Narrows ViewBinding.getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the view is returned detached and its XML layout params
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent is used only to build layout
    // params of its own type, and the optional addView follows. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each step stores its id in id before searching, and the first null result
    // breaks out with id still naming that view; only a pass with every view found reaches the
    // return.
    missingId: {
      id = R.id.btnDeleteAccount;
      // The generic result type is taken from the assignment, so a view with this id but of
      // another class throws ClassCastException here rather than yielding null.
      AppCompatButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      InputFieldView tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Kept as a plain View because it is the root of an included layout; its typed children are
      // bound on the next step.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the child binding is never given a null root.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvBirthday;
      AppCompatTextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      AppCompatTextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvLastName;
      AppCompatTextView tvLastName = ViewBindings.findChildViewById(rootView, id);
      if (tvLastName == null) {
        break missingId;
      }

      id = R.id.tvPatronymic;
      AppCompatTextView tvPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (tvPatronymic == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other type throws ClassCastException here
      // even when every id was found.
      return new ViewAccountBinding((ConstraintLayout) rootView, btnDeleteAccount, btnSave,
          rlProgress, scrollView, tilEmail, binding_toolbarLayout, tvBirthday, tvFirstName,
          tvLastName, tvPatronymic, tvPhone);
    }
    // Reached only through a break. Example: if btnDeleteAccount is found and btnSave is not, id
    // holds R.id.btnSave, and the message ends with that id's full resource name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
