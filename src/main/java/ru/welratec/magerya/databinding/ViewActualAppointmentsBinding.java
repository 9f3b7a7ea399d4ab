/*
 * Binds the view_actual_appointments layout to typed references for its three required children: a
 * button, an empty-dataset container and a RecyclerView. inflate turns
 * R.layout.view_actual_appointments into a view and hands it to bind. bind checks the three ids in
 * order, throws at the first one missing, and returns a holder with public final child fields and
 * a RelativeLayout root.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * Has the same three fields and ids as ViewActualChatsBinding; only the layout resource it
 * inflates differs.
 */
public final class ViewActualAppointmentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final LinearLayout llEmptyDataset;

  @NonNull
  public final RecyclerView recycler;

  private ViewActualAppointmentsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnQuickReception, @NonNull LinearLayout llEmptyDataset,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnQuickReception = btnQuickReception;
    this.llEmptyDataset = llEmptyDataset;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActualAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, with no parent used to resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActualAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only on request; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_actual_appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActualAppointmentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the most recent lookup, so a break leaves it pointing at the first view
    // that was not found.
    missingId: {
      id = R.id.btnQuickReception;
      AppCompatButton btnQuickReception = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickReception == null) {
        break missingId;
      }

      id = R.id.llEmptyDataset;
      LinearLayout llEmptyDataset = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyDataset == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout to match getRoot's type; otherwise the cast
      // throws ClassCastException.
      return new ViewActualAppointmentsBinding((RelativeLayout) rootView, btnQuickReception,
          llEmptyDataset, recycler);
    }
    // Example: with btnQuickReception and llEmptyDataset present but recycler absent, id is
    // R.id.recycler, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
