/*
 * Binds the appointment type selection screen. inflate builds
 * R.layout.view_appointment_type_selection, and bind looks up the choose button, the llWrittenInfo
 * block, the list, the patient input field and the included toolbar by ID. All five are required:
 * bind calls the private constructor only when each was found and otherwise throws naming the
 * first missing ID. The toolbar is kept as its own ToolbarTransparentWithTitleBinding, so its
 * inner views are reached through that object.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewAppointmentTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from R.id.action_choose. The field name drops the underscore, so search the layout for
   * action_choose, not actionChoose.
   */
  @NonNull
  public final AppCompatButton actionChoose;

  @NonNull
  public final LinearLayout llWrittenInfo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final InputFieldView tilPatient;

  /**
   * A nested binding, not a view: bind wraps the view found under R.id.toolbarLayout, and the
   * toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  private ViewAppointmentTypeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionChoose, @NonNull LinearLayout llWrittenInfo,
      @NonNull RecyclerView recycler, @NonNull InputFieldView tilPatient,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.actionChoose = actionChoose;
    this.llWrittenInfo = llWrittenInfo;
    this.recycler = recycler;
    this.tilPatient = tilPatient;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root. The parent, if any, only supplies layout
    // params until the manual addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_appointment_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentTypeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still naming the view that was not found, so the return
    // is skipped and the code after the block reports it.
    missingId: {
      id = R.id.action_choose;
      AppCompatButton actionChoose = ViewBindings.findChildViewById(rootView, id);
      if (actionChoose == null) {
        break missingId;
      }

      id = R.id.llWrittenInfo;
      LinearLayout llWrittenInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWrittenInfo == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tilPatient;
      InputFieldView tilPatient = ViewBindings.findChildViewById(rootView, id);
      if (tilPatient == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Fetched as a plain View since only the included root is needed. Its own children are
      // resolved by the toolbar binding's bind on the next lines.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      // Reached only with all five lookups non-null. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ViewAppointmentTypeSelectionBinding((ConstraintLayout) rootView, actionChoose,
          llWrittenInfo, recycler, tilPatient, binding_toolbarLayout);
    }
    // Reached only through a break. For example, when the list is absent, id is R.id.recycler and
    // the message ends with a name such as "ru.welratec.magerya:id/recycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
