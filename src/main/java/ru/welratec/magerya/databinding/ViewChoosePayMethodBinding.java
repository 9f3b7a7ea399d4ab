/*
 * Exposes each view of the view_choose_pay_method layout as a typed final field, all taken from
 * one inflated tree. The inflate overloads create the layout and hand its root to bind. bind looks
 * up every required view by id in the order written, wraps the included toolbar in its own
 * binding, and calls the private constructor only after all lookups succeed. A missing id stops
 * the lookups at that point and surfaces as a NullPointerException naming the resource. Widgets
 * from the carbon library sit beside framework and AppCompat widgets, so some field types are
 * imported from carbon.widget or written fully qualified.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.ScrollView;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;
import ru.welratec.magerya.common.ui.views.InputFieldView;
import ru.welratec.magerya.ui.views.TitleValueView;

public final class ViewChoosePayMethodBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so bind checks only that some view with this id exists, not its
   * class.
   */
  @NonNull
  public final View authAppointmentInfoDiv;

  @NonNull
  public final AppCompatTextView authAppointmentInfoOfferAgreement;

  /**
   * A ConstraintLayout helper that is required like every other field, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnPayOnline;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * Like pvPayerPhone and tilEmail, this is an InputFieldView from the common ui package, matched
   * at its id by class just as the framework widgets are.
   */
  @NonNull
  public final InputFieldView ifvFirstName;

  @NonNull
  public final InputFieldView ifvLastName;

  @NonNull
  public final InputFieldView ifvPatronymic;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final LinearLayout llAlignBottom;

  @NonNull
  public final LinearLayout llPayerInfo;

  /**
   * Fully qualified because android.widget.LinearLayout is imported for llAlignBottom and
   * llPayerInfo; this field is the carbon widget.
   */
  @NonNull
  public final carbon.widget.LinearLayout llReceptionDate;

  @NonNull
  public final InputFieldView pvPayerPhone;

  @NonNull
  public final AppCompatRadioButton rbPayerMe;

  @NonNull
  public final AppCompatRadioButton rbPayerOther;

  /**
   * The RadioGroup and the radio buttons rbPayerMe and rbPayerOther are bound as separate fields;
   * bind does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgPayer;

  /**
   * Imported from carbon.widget, not android.widget, as is ScrollView below; swapping the import
   * changes the class bind expects at this id.
   */
  @NonNull
  public final RelativeLayout rlDoctorInfoContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final InputFieldView tilEmail;

  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvEmailDesc;

  @NonNull
  public final AppCompatTextView tvEmailTitle;

  @NonNull
  public final AppCompatTextView tvInfoWarning;

  /**
   * TitleValueView comes from this app's ui.views package; tvManipulation, tvPatient, tvPrice,
   * tvReceptionDate and tvVisitType share this type.
   */
  @NonNull
  public final TitleValueView tvManipulation;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TitleValueView tvPatient;

  /**
   * An AppCompatButton, like btnPayOnline; a view at this id that is not an AppCompatButton makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvPayAtClinic;

  @NonNull
  public final AppCompatTextView tvPayerDesc;

  @NonNull
  public final AppCompatTextView tvPayerHint;

  @NonNull
  public final AppCompatTextView tvPayerTitle;

  @NonNull
  public final TitleValueView tvPrice;

  @NonNull
  public final TitleValueView tvReceptionDate;

  @NonNull
  public final AppCompatTextView tvSpeciality;

  @NonNull
  public final TitleValueView tvVisitType;

  /**
   * Private, so instances come only from bind, which supplies every argument after its null
   * checks; the parameter order must match the call at the end of bind.
   */
  private ViewChoosePayMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull View authAppointmentInfoDiv, @NonNull AppCompatTextView authAppointmentInfoOfferAgreement,
      @NonNull Barrier barrier, @NonNull AppCompatButton btnPayOnline,
      @NonNull ProgressBar clProgress, @NonNull InputFieldView ifvFirstName,
      @NonNull InputFieldView ifvLastName, @NonNull InputFieldView ifvPatronymic,
      @NonNull AppCompatImageView ivAvatar, @NonNull LinearLayout llAlignBottom,
      @NonNull LinearLayout llPayerInfo, @NonNull carbon.widget.LinearLayout llReceptionDate,
      @NonNull InputFieldView pvPayerPhone, @NonNull AppCompatRadioButton rbPayerMe,
      @NonNull AppCompatRadioButton rbPayerOther, @NonNull RadioGroup rgPayer,
      @NonNull RelativeLayout rlDoctorInfoContainer, @NonNull ScrollView scrollView,
      @NonNull InputFieldView tilEmail, @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout,
      @NonNull AppCompatTextView tvEmailDesc, @NonNull AppCompatTextView tvEmailTitle,
      @NonNull AppCompatTextView tvInfoWarning, @NonNull TitleValueView tvManipulation,
      @NonNull AppCompatTextView tvName, @NonNull TitleValueView tvPatient,
      @NonNull AppCompatButton tvPayAtClinic, @NonNull AppCompatTextView tvPayerDesc,
      @NonNull AppCompatTextView tvPayerHint, @NonNull AppCompatTextView tvPayerTitle,
      @NonNull TitleValueView tvPrice, @NonNull TitleValueView tvReceptionDate,
      @NonNull AppCompatTextView tvSpeciality, @NonNull TitleValueView tvVisitType) {
    // Fields are assigned straight from the arguments with no checks; the @NonNull contract rests
    // on bind having already rejected nulls.
    this.rootView = rootView;
    this.authAppointmentInfoDiv = authAppointmentInfoDiv;
    this.authAppointmentInfoOfferAgreement = authAppointmentInfoOfferAgreement;
    this.barrier = barrier;
    this.btnPayOnline = btnPayOnline;
    this.clProgress = clProgress;
    this.ifvFirstName = ifvFirstName;
    this.ifvLastName = ifvLastName;
    this.ifvPatronymic = ifvPatronymic;
    this.ivAvatar = ivAvatar;
    this.llAlignBottom = llAlignBottom;
    this.llPayerInfo = llPayerInfo;
    this.llReceptionDate = llReceptionDate;
    this.pvPayerPhone = pvPayerPhone;
    this.rbPayerMe = rbPayerMe;
    this.rbPayerOther = rbPayerOther;
    this.rgPayer = rgPayer;
    this.rlDoctorInfoContainer = rlDoctorInfoContainer;
    this.scrollView = scrollView;
    this.tilEmail = tilEmail;
    this.toolbarLayout = toolbarLayout;
    this.tvEmailDesc = tvEmailDesc;
    this.tvEmailTitle = tvEmailTitle;
    this.tvInfoWarning = tvInfoWarning;
    this.tvManipulation = tvManipulation;
    this.tvName = tvName;
    this.tvPatient = tvPatient;
    this.tvPayAtClinic = tvPayAtClinic;
    this.tvPayerDesc = tvPayerDesc;
    this.tvPayerHint = tvPayerHint;
    this.tvPayerTitle = tvPayerTitle;
    this.tvPrice = tvPrice;
    this.tvReceptionDate = tvReceptionDate;
    this.tvSpeciality = tvSpeciality;
    this.tvVisitType = tvVisitType;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast applied in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChoosePayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChoosePayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params for that
    // parent while leaving the view detached, so bind runs on the layout's own root either way.
    View root = inflater.inflate(R.layout.view_choose_pay_method, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChoosePayMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id into id before searching, so after a break id still holds the id
    // that failed, and the throw below can name it. Lookups run in the written order, so when
    // several views are missing only the first in this order is reported.
    missingId: {
      // R.id.auth_appointment_info_div must exist for this class to compile; the resource name and
      // the field name differ only in spelling style, so renaming the id needs the matching change
      // here.
      id = R.id.auth_appointment_info_div;
      View authAppointmentInfoDiv = ViewBindings.findChildViewById(rootView, id);
      if (authAppointmentInfoDiv == null) {
        break missingId;
      }

      id = R.id.auth_appointment_info_offer_agreement;
      // findChildViewById takes its return type from the variable, so a view found under this id
      // but of another class fails here with ClassCastException rather than with the missing-view
      // error.
      AppCompatTextView authAppointmentInfoOfferAgreement = ViewBindings.findChildViewById(rootView, id);
      if (authAppointmentInfoOfferAgreement == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnPayOnline;
      AppCompatButton btnPayOnline = ViewBindings.findChildViewById(rootView, id);
      if (btnPayOnline == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.ifvFirstName;
      InputFieldView ifvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (ifvFirstName == null) {
        break missingId;
      }

      id = R.id.ifvLastName;
      InputFieldView ifvLastName = ViewBindings.findChildViewById(rootView, id);
      if (ifvLastName == null) {
        break missingId;
      }

      id = R.id.ifvPatronymic;
      InputFieldView ifvPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (ifvPatronymic == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llAlignBottom;
      LinearLayout llAlignBottom = ViewBindings.findChildViewById(rootView, id);
      if (llAlignBottom == null) {
        break missingId;
      }

      id = R.id.llPayerInfo;
      LinearLayout llPayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPayerInfo == null) {
        break missingId;
      }

      id = R.id.llReceptionDate;
      // The local variable also uses the fully qualified carbon type, so the inferred lookup type
      // matches the field.
      carbon.widget.LinearLayout llReceptionDate = ViewBindings.findChildViewById(rootView, id);
      if (llReceptionDate == null) {
        break missingId;
      }

      id = R.id.pvPayerPhone;
      InputFieldView pvPayerPhone = ViewBindings.findChildViewById(rootView, id);
      if (pvPayerPhone == null) {
        break missingId;
      }

      id = R.id.rbPayerMe;
      AppCompatRadioButton rbPayerMe = ViewBindings.findChildViewById(rootView, id);
      if (rbPayerMe == null) {
        break missingId;
      }

      id = R.id.rbPayerOther;
      AppCompatRadioButton rbPayerOther = ViewBindings.findChildViewById(rootView, id);
      if (rbPayerOther == null) {
        break missingId;
      }

      id = R.id.rgPayer;
      RadioGroup rgPayer = ViewBindings.findChildViewById(rootView, id);
      if (rgPayer == null) {
        break missingId;
      }

      id = R.id.rlDoctorInfoContainer;
      RelativeLayout rlDoctorInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDoctorInfoContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      InputFieldView tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because only the included layout's root is needed here; the next
      // line wraps it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so the toolbar binding is created even when a later
      // view turns out to be missing and bind throws.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.tvEmailDesc;
      AppCompatTextView tvEmailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailDesc == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      AppCompatTextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoWarning;
      AppCompatTextView tvInfoWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWarning == null) {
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

      id = R.id.tvPatient;
      TitleValueView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tvPayAtClinic;
      AppCompatButton tvPayAtClinic = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAtClinic == null) {
        break missingId;
      }

      id = R.id.tvPayerDesc;
      AppCompatTextView tvPayerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPayerDesc == null) {
        break missingId;
      }

      id = R.id.tvPayerHint;
      AppCompatTextView tvPayerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPayerHint == null) {
        break missingId;
      }

      id = R.id.tvPayerTitle;
      AppCompatTextView tvPayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayerTitle == null) {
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

      id = R.id.tvVisitType;
      TitleValueView tvVisitType = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitType == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null; the cast throws
      // ClassCastException when the root is not a ConstraintLayout.
      return new ViewChoosePayMethodBinding((ConstraintLayout) rootView, authAppointmentInfoDiv,
          authAppointmentInfoOfferAgreement, barrier, btnPayOnline, clProgress, ifvFirstName,
          ifvLastName, ifvPatronymic, ivAvatar, llAlignBottom, llPayerInfo, llReceptionDate,
          pvPayerPhone, rbPayerMe, rbPayerOther, rgPayer, rlDoctorInfoContainer, scrollView,
          tilEmail, binding_toolbarLayout, tvEmailDesc, tvEmailTitle, tvInfoWarning, tvManipulation,
          tvName, tvPatient, tvPayAtClinic, tvPayerDesc, tvPayerHint, tvPayerTitle, tvPrice,
          tvReceptionDate, tvSpeciality, tvVisitType);
    }
    // getResourceName yields "package:type/entry", for example "ru.welratec.magerya:id/tvPrice", so
    // the message names the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause, and an incomplete
    // layout fails at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
