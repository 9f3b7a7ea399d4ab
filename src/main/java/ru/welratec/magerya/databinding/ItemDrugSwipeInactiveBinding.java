/*
 * Binds R.layout.item_drug_swipe_inactive, a SwipeRevealLayout that holds edit and delete icons
 * beside a main layout. That main layout has the views of ItemDrugInactiveBinding. bind finds the
 * icons and the mainLayout view, then delegates mainLayout to ItemDrugInactiveBinding.bind. The
 * delegated binding is what gives typed access to the name, info and form views. This class
 * mirrors ItemDrugSwipeBinding, with the inactive main layout in place of the active one.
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

public final class ItemDrugSwipeInactiveBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivEdit;

  /**
   * A nested binding; fields such as mainLayout.tvInfo or mainLayout.flForm are reached through
   * it, and mainLayout.getRoot() returns the inner ConstraintLayout.
   */
  @NonNull
  public final ItemDrugInactiveBinding mainLayout;

  private ItemDrugSwipeInactiveBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivEdit,
      @NonNull ItemDrugInactiveBinding mainLayout) {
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
  public static ItemDrugSwipeInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugSwipeInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachment is left to the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_drug_swipe_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugSwipeInactiveBinding bind(@NonNull View rootView) {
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
      // The inner bind repeats the missing-view check for five children and the ConstraintLayout
      // cast. A failure there surfaces from this call, naming a view inside mainLayout.
      ItemDrugInactiveBinding binding_mainLayout = ItemDrugInactiveBinding.bind(mainLayout);

      // Casting the root to SwipeRevealLayout throws ClassCastException if the layout root is some
      // other type.
      return new ItemDrugSwipeInactiveBinding((SwipeRevealLayout) rootView, ivDelete, ivEdit,
          binding_mainLayout);
    }
    // Names one of ivDelete, ivEdit or mainLayout: the one this method failed to find, not a view
    // inside mainLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
