/*
 * Binds the view_actual_chats layout to typed references for a button, an empty-dataset container
 * and a RecyclerView. The inflate overloads create the view from R.layout.view_actual_chats, and
 * bind resolves the three ids in order. bind throws NullPointerException at the first absent id
 * and otherwise wraps the RelativeLayout root and children in a holder with public final fields.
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
 * Field names and ids match ViewActualAppointmentsBinding; only the inflated layout differs.
 */
public final class ViewActualChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final LinearLayout llEmptyDataset;

  @NonNull
  public final RecyclerView recycler;

  private ViewActualChatsBinding(@NonNull RelativeLayout rootView,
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
  public static ViewActualChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActualChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; adding happens below, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_actual_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActualChatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first failed lookup leaves id set to that view's id and skips the constructor call.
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

      // The cast requires the chats layout's root element to be a RelativeLayout, or
      // ClassCastException is thrown.
      return new ViewActualChatsBinding((RelativeLayout) rootView, btnQuickReception, llEmptyDataset,
          recycler);
    }
    // getResourceName turns the stored int id into a readable package:id/name string for the
    // message, e.g. the recycler id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
