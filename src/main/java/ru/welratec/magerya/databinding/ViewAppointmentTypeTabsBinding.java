/*
 * Binds the appointment type tabs layout. Alongside the app bar, tab layout, pager and toolbar
 * views, it holds the cbChildConsult checkbox, its llChildConsult row and text, the tilEmail input
 * and an included remote-consultation layout. inflate builds R.layout.view_appointment_type_tabs,
 * and bind resolves all eleven required children by ID, wrapping the included one in
 * LayoutRemoteConsultationBinding. The private constructor is called only when every lookup
 * succeeds; otherwise bind throws naming the first missing ID.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.InputFieldView;

/**
 * Instances exist only through bind, since the constructor is private. Every field is final and
 * points into the tree under rootView.
 */
public final class ViewAppointmentTypeTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatCheckBox cbChildConsult;

  /**
   * Typed as a binding, not a view: bind finds the included layout's root by
   * R.id.clRemoteConsultation and wraps it, so its inner views are reached through this field.
   */
  @NonNull
  public final LayoutRemoteConsultationBinding clRemoteConsultation;

  /**
   * android.widget.LinearLayout, as imported in this file.
   */
  @NonNull
  public final LinearLayout llChildConsult;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final InputFieldView tilEmail;

  @NonNull
  public final AppCompatImageView toolbarBackBtn;

  @NonNull
  public final AppCompatImageView toolbarRightBtn;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView tvChildConsult;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores the resolved views, in positional order. A new view needs a matching field, lookup
   * and argument in the final call of bind.
   */
  private ViewAppointmentTypeTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatCheckBox cbChildConsult,
      @NonNull LayoutRemoteConsultationBinding clRemoteConsultation,
      @NonNull LinearLayout llChildConsult, @NonNull TabLayout tabLayout,
      @NonNull InputFieldView tilEmail, @NonNull AppCompatImageView toolbarBackBtn,
      @NonNull AppCompatImageView toolbarRightBtn, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView tvChildConsult, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cbChildConsult = cbChildConsult;
    this.clRemoteConsultation = clRemoteConsultation;
    this.llChildConsult = llChildConsult;
    this.tabLayout = tabLayout;
    this.tilEmail = tilEmail;
    this.toolbarBackBtn = toolbarBackBtn;
    this.toolbarRightBtn = toolbarRightBtn;
    this.toolbarTitle = toolbarTitle;
    this.tvChildConsult = tvChildConsult;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentTypeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against a container, and
    // the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentTypeTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root. The manual addView below needs
    // a non-null parent when attachToParent is true, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.view_appointment_type_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing-view exception leaves the root already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentTypeTabsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one failure exit: any null lookup breaks past the return, with id
    // still set to that view's ID.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cbChildConsult;
      AppCompatCheckBox cbChildConsult = ViewBindings.findChildViewById(rootView, id);
      if (cbChildConsult == null) {
        break missingId;
      }

      id = R.id.clRemoteConsultation;
      // Only the included layout's root is looked up here, as a plain View.
      View clRemoteConsultation = ViewBindings.findChildViewById(rootView, id);
      if (clRemoteConsultation == null) {
        break missingId;
      }
      // Wrapped as soon as its root is known. The views inside the included layout are resolved by
      // LayoutRemoteConsultationBinding.bind, not by the ID checks in this method.
      LayoutRemoteConsultationBinding binding_clRemoteConsultation = LayoutRemoteConsultationBinding.bind(clRemoteConsultation);

      id = R.id.llChildConsult;
      LinearLayout llChildConsult = ViewBindings.findChildViewById(rootView, id);
      if (llChildConsult == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      InputFieldView tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.toolbarBackBtn;
      AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackBtn == null) {
        break missingId;
      }

      id = R.id.toolbarRightBtn;
      AppCompatImageView toolbarRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightBtn == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvChildConsult;
      AppCompatTextView tvChildConsult = ViewBindings.findChildViewById(rootView, id);
      if (tvChildConsult == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups are non-null. The root is cast to ConstraintLayout
      // here, and a root of another type throws ClassCastException.
      return new ViewAppointmentTypeTabsBinding((ConstraintLayout) rootView, appBar, cbChildConsult,
          binding_clRemoteConsultation, llChildConsult, tabLayout, tilEmail, toolbarBackBtn,
          toolbarRightBtn, toolbarTitle, tvChildConsult, viewPager);
    }
    // Reached only through a break. Only the first missing ID in lookup order is reported, e.g.
    // "ru.welratec.magerya:id/tilEmail" when the email field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
