/*
 * Holds typed references to the views of the view_archive_appointments layout: a button, an
 * empty-state LinearLayout and a RecyclerView, all under a RelativeLayout root. Both inflate
 * methods end in bind, and bind can also be called directly on a view tree that was inflated
 * elsewhere. bind looks up each child by id and stops at the first one it cannot find. A binding
 * is only ever built from a complete set of views, and its fields never change afterwards.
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

public final class ViewArchiveAppointmentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final LinearLayout llEmptyDataset;

  @NonNull
  public final RecyclerView recycler;

  private ViewArchiveAppointmentsBinding(@NonNull RelativeLayout rootView,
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
  public static ViewArchiveAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArchiveAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params can apply to the root, while attachToRoot
    // stays false so the returned view is the layout root rather than the parent. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_archive_appointments, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArchiveAppointmentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so a break leaves id naming the first missing
    // view in the order btnQuickReception, llEmptyDataset, recycler.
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

      // The cast requires the layout's root element to be a RelativeLayout, which matches the
      // declared type of getRoot.
      return new ViewArchiveAppointmentsBinding((RelativeLayout) rootView, btnQuickReception,
          llEmptyDataset, recycler);
    }
    // Turns the numeric id into its resource name for the exception message, so a missing recycler
    // is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
