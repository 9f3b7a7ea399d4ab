/*
 * Binds the item_doctor layout, rooted in a carbon RelativeLayout, to four child views: one image
 * view and three text views. inflate creates the tree and passes its root to bind, and bind can
 * also be called on a tree inflated elsewhere. Every field is non-null once a binding exists,
 * since bind throws instead of returning a partial one.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import ru.welratec.magerya.R;

public final class ItemDoctorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPerformSecondOpinion;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  private ItemDoctorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPerformSecondOpinion, @NonNull AppCompatTextView tvSpeciality) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvPerformSecondOpinion = tvPerformSecondOpinion;
    this.tvSpeciality = tvSpeciality;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the item root. So the
    // root is inflated detached and added by hand, which keeps bind pointed at the item.
    View root = inflater.inflate(R.layout.item_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    // Lookups run in field order: ivAvatar, tvName, tvPerformSecondOpinion, tvSpeciality. For
    // example, a layout missing both tvName and tvSpeciality fails on tvName.
    missingId: {
      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPerformSecondOpinion;
      AppCompatTextView tvPerformSecondOpinion = ViewBindings.findChildViewById(rootView, id);
      if (tvPerformSecondOpinion == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast can still throw
      // ClassCastException if the root is not a carbon RelativeLayout.
      return new ItemDoctorBinding((RelativeLayout) rootView, ivAvatar, tvName,
          tvPerformSecondOpinion, tvSpeciality);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
