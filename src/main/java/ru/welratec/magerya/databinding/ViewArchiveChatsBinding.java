/*
 * Binds the view_archive_chats layout: a RelativeLayout root holding a button, an empty-state
 * LinearLayout and a RecyclerView. Both inflate overloads feed their result into bind, and bind
 * also works on a tree inflated by other means. bind resolves the three children in a fixed order
 * and throws on the first one that is absent, so an instance always holds all three views. The
 * fields are final and keep pointing at the tree the binding was created from.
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

public final class ViewArchiveChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickReception;

  @NonNull
  public final LinearLayout llEmptyDataset;

  @NonNull
  public final RecyclerView recycler;

  private ViewArchiveChatsBinding(@NonNull RelativeLayout rootView,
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
  public static ViewArchiveChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArchiveChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root and not the parent;
    // parent only supplies layout params. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_archive_chats, parent, false);
    if (attachToParent) {
      // Manual attachment lets the same root object go to bind whichever way attachToParent is
      // set.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArchiveChatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id set to the lookup
    // that failed, which the code after the block reports.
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewArchiveChatsBinding((RelativeLayout) rootView, btnQuickReception,
          llEmptyDataset, recycler);
    }
    // getResourceName yields the full resource name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
