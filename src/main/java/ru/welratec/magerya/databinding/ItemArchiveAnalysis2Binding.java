/*
 * Binds the item_archive_analysis2 layout, whose root is a carbon ConstraintLayout while the
 * header container inside it is the androidx one. inflate builds the tree and calls bind. bind
 * resolves six views by id, header container first and vDivider last, and stops with an exception
 * at the first one it cannot find.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ConstraintLayout;

import ru.welratec.magerya.R;

public final class ItemArchiveAnalysis2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Written with its full package name because the simple name ConstraintLayout already refers to
   * the carbon class imported for the root.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as plain View, so its lookup accepts any view class with this id and fails only when the
   * id is absent.
   */
  @NonNull
  public final View vDivider;

  /**
   * Stores the found views as given; only bind calls it.
   */
  private ItemArchiveAnalysis2Binding(@NonNull ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivLogo,
      @NonNull RecyclerView recycler, @NonNull AppCompatTextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clHeaderContainer = clHeaderContainer;
    this.ivExpand = ivExpand;
    this.ivLogo = ivLogo;
    this.recycler = recycler;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveAnalysis2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveAnalysis2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView below; with attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_archive_analysis2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveAnalysis2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only the break statements leave this block without returning, each with id set to the view
    // that was not found.
    missingId: {
      id = R.id.clHeaderContainer;
      androidx.constraintlayout.widget.ConstraintLayout clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast to the carbon class, not the androidx one used for clHeaderContainer; a
      // root of another type throws ClassCastException.
      return new ItemArchiveAnalysis2Binding((ConstraintLayout) rootView, clHeaderContainer,
          ivExpand, ivLogo, recycler, tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
