/*
 * Wraps an inflated appointment-result layout and exposes its views as typed final fields, so
 * callers reach them without repeated lookups. Either inflate overload inflates
 * R.layout.view_appointment_result and hands the root to bind. bind finds every required
 * descendant by ID in a fixed order and passes them all to the private constructor. If any lookup
 * comes back null, bind throws instead of returning a partial object, so an existing binding
 * always has every field filled. The included toolbar is held as its own nested binding rather
 * than as a bare view.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;
import ru.welratec.magerya.ui.views.TitleValueView;

/**
 * Instances come only from bind, because the constructor is private. The fields are final, set
 * once, and point at the same view objects that live under rootView.
 */
public final class ViewAppointmentResultBinding implements ViewBinding {
  /**
   * Stored as the concrete android RelativeLayout so getRoot can return it without a cast. bind
   * performs the cast once, and a root of another type throws ClassCastException there, after all
   * child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnThanks;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * LinearLayout here is the carbon widget imported above, not android.widget.LinearLayout, so
   * llAddress, llEmail and llReceptionDate all carry the carbon type.
   */
  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llReceptionDate;

  /**
   * Written fully qualified because the short name RelativeLayout already refers to the android
   * class used for the root.
   */
  @NonNull
  public final carbon.widget.RelativeLayout rlDoctorInfoContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds a binding object rather than a view: bind finds the included toolbar root by
   * R.id.toolbarLayout and wraps it, so the toolbar's own children are reached through this field.
   */
  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final TitleValueView tvAddress;

  @NonNull
  public final AppCompatTextView tvAddtoCalendar;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvEmailTitle;

  @NonNull
  public final TitleValueView tvManipulation;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNavigateTo;

  @NonNull
  public final TitleValueView tvPatient;

  @NonNull
  public final TitleValueView tvPrice;

  @NonNull
  public final TitleValueView tvReceptionDate;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final AppCompatTextView tvTitleInfoBox;

  @NonNull
  public final TitleValueView tvVisitType;

  /**
   * Receives every view already resolved and non-null, and only stores them. Arguments are
   * positional, so a new field has to be added here, in the bind lookup chain and in the final
   * constructor call, in the same order.
   */
  private ViewAppointmentResultBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnThanks, @NonNull ProgressBar clProgress,
      @NonNull AppCompatImageView ivAvatar, @NonNull LinearLayout llAddress,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llReceptionDate,
      @NonNull carbon.widget.RelativeLayout rlDoctorInfoContainer, @NonNull ScrollView scrollView,
      @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout, @NonNull TitleValueView tvAddress,
      @NonNull AppCompatTextView tvAddtoCalendar, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvEmailTitle, @NonNull TitleValueView tvManipulation,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNavigateTo,
      @NonNull TitleValueView tvPatient, @NonNull TitleValueView tvPrice,
      @NonNull TitleValueView tvReceptionDate, @NonNull AppCompatTextView tvSpeciality,
      @NonNull AppCompatTextView tvTitleInfoBox, @NonNull TitleValueView tvVisitType) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnThanks = btnThanks;
    this.clProgress = clProgress;
    this.ivAvatar = ivAvatar;
    this.llAddress = llAddress;
    this.llEmail = llEmail;
    this.llReceptionDate = llReceptionDate;
    this.rlDoctorInfoContainer = rlDoctorInfoContainer;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tvAddress = tvAddress;
    this.tvAddtoCalendar = tvAddtoCalendar;
    this.tvEmail = tvEmail;
    this.tvEmailTitle = tvEmailTitle;
    this.tvManipulation = tvManipulation;
    this.tvName = tvName;
    this.tvNavigateTo = tvNavigateTo;
    this.tvPatient = tvPatient;
    this.tvPrice = tvPrice;
    this.tvReceptionDate = tvReceptionDate;
    this.tvSpeciality = tvSpeciality;
    this.tvTitleInfoBox = tvTitleInfoBox;
    this.tvVisitType = tvVisitType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses the three-argument overload with no parent. The root's layout_ attributes are then not
   * resolved against any container, and the returned view is detached until the caller adds
   * getRoot() somewhere.
   */
  @NonNull
  public static ViewAppointmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so inflate returns the layout's own root
    // rather than the parent. The parent is still used to build layout params for that root.
    View root = inflater.inflate(R.layout.view_appointment_result, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true and a null parent,
    // parent.addView throws NullPointerException, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the inflated root has already
    // been added to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentResultBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that was not
    // found, which the message after the block reports.
    int id;
    // A labeled block serves as a single failure exit: each null result breaks past the return.
    // When several views are missing, the first one in this lookup order is the one reported.
    missingId: {
      id = R.id.barrier;
      // ViewBindings.findChildViewById searches the descendants of rootView, so the root itself
      // never matches. A view of a different class under this ID throws ClassCastException on
      // assignment.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnThanks;
      AppCompatButton btnThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnThanks == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llReceptionDate;
      LinearLayout llReceptionDate = ViewBindings.findChildViewById(rootView, id);
      if (llReceptionDate == null) {
        break missingId;
      }

      id = R.id.rlDoctorInfoContainer;
      carbon.widget.RelativeLayout rlDoctorInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDoctorInfoContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because only the included layout's root is needed here. The
      // typed binding is built from it on the next lines.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Wraps the included toolbar root. The views inside it are resolved by the toolbar binding's
      // own bind, not by the IDs checked in this method.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.tvAddress;
      TitleValueView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAddtoCalendar;
      AppCompatTextView tvAddtoCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvAddtoCalendar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      AppCompatTextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tvManipulation;
      TitleValueView tvManipulation = ViewBindings.findChildViewById(rootView, id);
      if (tvManipulation == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNavigateTo;
      AppCompatTextView tvNavigateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigateTo == null) {
        break missingId;
      }

      id = R.id.tvPatient;
      TitleValueView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TitleValueView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvReceptionDate;
      TitleValueView tvReceptionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReceptionDate == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      AppCompatTextView tvSpeciality = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeciality == null) {
        break missingId;
      }

      id = R.id.tvTitleInfoBox;
      AppCompatTextView tvTitleInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInfoBox == null) {
        break missingId;
      }

      id = R.id.tvVisitType;
      TitleValueView tvVisitType = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitType == null) {
        break missingId;
      }

      // Reached only when all lookups pass. Each field of the result is the same object found
      // above; for example, tvPrice is the TitleValueView under R.id.tvPrice.
      return new ViewAppointmentResultBinding((RelativeLayout) rootView, barrier, btnThanks,
          clProgress, ivAvatar, llAddress, llEmail, llReceptionDate, rlDoctorInfoContainer,
          scrollView, binding_toolbarLayout, tvAddress, tvAddtoCalendar, tvEmail, tvEmailTitle,
          tvManipulation, tvName, tvNavigateTo, tvPatient, tvPrice, tvReceptionDate, tvSpeciality,
          tvTitleInfoBox, tvVisitType);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // "ru.welratec.magerya:id/tvPrice" when the price view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
