/*
 * Binds the view_login screen, whose root ScrollView holds a phone field, a country row, two
 * agreement checkboxes with their labels, a logo, dividers and a next button. Both inflate
 * overloads funnel into bind, which resolves seventeen children by id in declaration order and
 * stops at the first absent one, reporting its resource name. The scroll container is not looked
 * up but taken from the root itself, so svContentContainer and getRoot() return the same object.
 * Once an instance exists, callers can treat every public field as present.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.PhoneFieldExtendedView;

public final class ViewLoginBinding implements ViewBinding {
  /**
   * The same ScrollView instance is also stored in svContentContainer, so changes made through
   * either field affect one view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatCheckBox cbUserAgreement;

  @NonNull
  public final AppCompatCheckBox cbUserOffer;

  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final AppCompatImageView ivCountry;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llCountry;

  /**
   * Always the root view itself, never a separate child. bind assigns it by casting the root
   * instead of searching by id.
   */
  @NonNull
  public final ScrollView svContentContainer;

  /**
   * A project view type. bind only requires that the view under R.id.tilPhone can be assigned to
   * it.
   */
  @NonNull
  public final PhoneFieldExtendedView tilPhone;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUserAgreement;

  @NonNull
  public final AppCompatTextView tvUserOffer;

  /**
   * The three dividers are typed only as View, so bind accepts any view class under their ids.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share a type, and swapped arguments would still compile. The call in bind must
   * therefore match this parameter order exactly.
   */
  private ViewLoginBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatCheckBox cbUserAgreement, @NonNull AppCompatCheckBox cbUserOffer,
      @NonNull ConstraintLayout clContentContainer, @NonNull AppCompatImageView ivCountry,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llCountry, @NonNull ScrollView svContentContainer,
      @NonNull PhoneFieldExtendedView tilPhone, @NonNull AppCompatTextView tvCountry,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUserAgreement, @NonNull AppCompatTextView tvUserOffer,
      @NonNull View vDivider, @NonNull View vDivider2, @NonNull View vDivider3) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbUserAgreement = cbUserAgreement;
    this.cbUserOffer = cbUserOffer;
    this.clContentContainer = clContentContainer;
    this.ivCountry = ivCountry;
    this.ivLogo = ivLogo;
    this.llContainer = llContainer;
    this.llCountry = llCountry;
    this.svContentContainer = svContentContainer;
    this.tilPhone = tilPhone;
    this.tvCountry = tvCountry;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserOffer = tvUserOffer;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView call below. A
    // null parent is therefore valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginBinding bind(@NonNull View rootView) {
    int id;
    // Suppose ivLogo is absent. Then id equals R.id.ivLogo at the break, the later lookups never
    // run, and the thrown message names that id's resource entry.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cbUserAgreement;
      AppCompatCheckBox cbUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreement == null) {
        break missingId;
      }

      id = R.id.cbUserOffer;
      AppCompatCheckBox cbUserOffer = ViewBindings.findChildViewById(rootView, id);
      if (cbUserOffer == null) {
        break missingId;
      }

      id = R.id.clContentContainer;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.ivCountry;
      AppCompatImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llCountry;
      LinearLayout llCountry = ViewBindings.findChildViewById(rootView, id);
      if (llCountry == null) {
        break missingId;
      }

      // The root view itself is the content scroll container
      ScrollView svContentContainer = (ScrollView) rootView;

      // findChildViewById returns a generic type. A view under this id that is of another class
      // therefore fails with ClassCastException at this assignment instead of being reported as
      // missing.
      id = R.id.tilPhone;
      PhoneFieldExtendedView tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      AppCompatTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      AppCompatTextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvUserOffer;
      AppCompatTextView tvUserOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvUserOffer == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vDivider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.vDivider3;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      // The root is cast to ScrollView a second time here. A non-ScrollView root would already
      // have failed at the earlier svContentContainer cast, after the first eight lookups
      // succeeded.
      return new ViewLoginBinding((ScrollView) rootView, btnNext, cbUserAgreement, cbUserOffer,
          clContentContainer, ivCountry, ivLogo, llContainer, llCountry, svContentContainer,
          tilPhone, tvCountry, tvSubTitle, tvTitle, tvUserAgreement, tvUserOffer, vDivider,
          vDivider2, vDivider3);
    }
    // getResourceName returns the package:type/entry form of the id. The message therefore names
    // the absent child instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
