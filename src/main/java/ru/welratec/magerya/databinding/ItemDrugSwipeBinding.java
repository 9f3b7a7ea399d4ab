/*
 * Binds R.layout.item_drug_swipe, a SwipeRevealLayout that holds edit and delete icons next to a
 * main layout. That main layout has the same views as ItemDrugBinding. bind finds the two icons
 * and the mainLayout view by id, then hands mainLayout to ItemDrugBinding.bind. Callers therefore
 * reach the row's text and images through mainLayout and the swipe actions through ivDelete and
 * ivEdit.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import ru.welratec.magerya.R;

public final class ItemDrugSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivEdit;

  /**
   * A nested binding rather than a view; for example mainLayout.tvName reaches the name text, and
   * mainLayout.getRoot() gives the ConstraintLayout itself.
   */
  @NonNull
  public final ItemDrugBinding mainLayout;

  private ItemDrugSwipeBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivEdit,
      @NonNull ItemDrugBinding mainLayout) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view at the layout root for bind; parent still provides layout
    // parameters. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_drug_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugSwipeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      View mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }
      // Reached only once mainLayout exists. ItemDrugBinding.bind then checks its own nine
      // children and may throw its own missing-view exception, naming a view inside mainLayout
      // rather than one of this layout's ids.
      ItemDrugBinding binding_mainLayout = ItemDrugBinding.bind(mainLayout);

      // The cast requires the layout root to be a SwipeRevealLayout; any other root throws
      // ClassCastException.
      return new ItemDrugSwipeBinding((SwipeRevealLayout) rootView, ivDelete, ivEdit,
          binding_mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
