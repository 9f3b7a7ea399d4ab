/*
 * Binds the view_ward_creation layout: a RelativeLayout root holding input fields, image views,
 * linear containers, two radio buttons, text views, a scroll view and an included toolbar. inflate
 * creates the tree and passes its root to bind. bind looks up twenty-three children by id in
 * constructor order and hands them to the private constructor. The first missing child stops the
 * lookup and raises NullPointerException naming its id. The included toolbar is not stored as a
 * View; bind wraps it in its own binding type, so toolbarLayout holds a binding object.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;
import ru.welratec.magerya.common.ui.views.InputFieldView;

public final class ViewWardCreationBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind obtains it by casting its argument to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateWard;

  /**
   * The ifv fields all share the InputFieldView type, so each is told apart only by the id bind
   * used to find it; swapping two ids in the layout would swap what the fields point to without
   * any error.
   */
  @NonNull
  public final InputFieldView ifvBirth;

  @NonNull
  public final InputFieldView ifvBirthCertNumber;

  @NonNull
  public final InputFieldView ifvDocumentType;

  @NonNull
  public final InputFieldView ifvFirstName;

  @NonNull
  public final InputFieldView ifvLastName;

  @NonNull
  public final InputFieldView ifvPassGive;

  @NonNull
  public final InputFieldView ifvPassGiveCode;

  @NonNull
  public final InputFieldView ifvPassGiveDate;

  @NonNull
  public final InputFieldView ifvPassNum;

  @NonNull
  public final InputFieldView ifvPassSeries;

  @NonNull
  public final InputFieldView ifvPatronymic;

  @NonNull
  public final ImageView ivStarRequired;

  @NonNull
  public final ImageView ivStarRequiredValue;

  @NonNull
  public final LinearLayout llPassport;

  @NonNull
  public final LinearLayout llPassportMain;

  @NonNull
  public final LinearLayout llSex;

  /**
   * The two radio buttons are looked up independently; this class adds no link or grouping between
   * them.
   */
  @NonNull
  public final MaterialRadioButton rbFemale;

  @NonNull
  public final MaterialRadioButton rbMale;

  @NonNull
  public final TextView rvFemaleValue;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A binding for the included toolbar layout, not a View; bind builds it from the view with id
   * toolbarLayout.
   */
  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final TextView tvStarRequiredTitle;

  /**
   * Private: only bind calls it, after every lookup has succeeded, so no caller can build a
   * binding with missing views.
   */
  private ViewWardCreationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCreateWard, @NonNull InputFieldView ifvBirth,
      @NonNull InputFieldView ifvBirthCertNumber, @NonNull InputFieldView ifvDocumentType,
      @NonNull InputFieldView ifvFirstName, @NonNull InputFieldView ifvLastName,
      @NonNull InputFieldView ifvPassGive, @NonNull InputFieldView ifvPassGiveCode,
      @NonNull InputFieldView ifvPassGiveDate, @NonNull InputFieldView ifvPassNum,
      @NonNull InputFieldView ifvPassSeries, @NonNull InputFieldView ifvPatronymic,
      @NonNull ImageView ivStarRequired, @NonNull ImageView ivStarRequiredValue,
      @NonNull LinearLayout llPassport, @NonNull LinearLayout llPassportMain,
      @NonNull LinearLayout llSex, @NonNull MaterialRadioButton rbFemale,
      @NonNull MaterialRadioButton rbMale, @NonNull TextView rvFemaleValue,
      @NonNull ScrollView scrollView, @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout,
      @NonNull TextView tvStarRequiredTitle) {
    this.rootView = rootView;
    this.btnCreateWard = btnCreateWard;
    this.ifvBirth = ifvBirth;
    this.ifvBirthCertNumber = ifvBirthCertNumber;
    this.ifvDocumentType = ifvDocumentType;
    this.ifvFirstName = ifvFirstName;
    this.ifvLastName = ifvLastName;
    this.ifvPassGive = ifvPassGive;
    this.ifvPassGiveCode = ifvPassGiveCode;
    this.ifvPassGiveDate = ifvPassGiveDate;
    this.ifvPassNum = ifvPassNum;
    this.ifvPassSeries = ifvPassSeries;
    this.ifvPatronymic = ifvPatronymic;
    this.ivStarRequired = ivStarRequired;
    this.ivStarRequiredValue = ivStarRequiredValue;
    this.llPassport = llPassport;
    this.llPassportMain = llPassportMain;
    this.llSex = llSex;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rvFemaleValue = rvFemaleValue;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tvStarRequiredTitle = tvStarRequiredTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWardCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false, so the layout root is what gets bound. Attaching
   * is done afterwards with addView, which needs a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static ViewWardCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ward_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only looks up existing views; rootView must already contain this layout's tree.
   */
  @NonNull
  public static ViewWardCreationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Order matters for reporting: if ifvBirth and ifvPatronymic are both missing, the exception
    // names ifvBirth because its lookup comes first.
    missingId: {
      id = R.id.btnCreateWard;
      AppCompatButton btnCreateWard = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateWard == null) {
        break missingId;
      }

      id = R.id.ifvBirth;
      InputFieldView ifvBirth = ViewBindings.findChildViewById(rootView, id);
      if (ifvBirth == null) {
        break missingId;
      }

      id = R.id.ifvBirthCertNumber;
      InputFieldView ifvBirthCertNumber = ViewBindings.findChildViewById(rootView, id);
      if (ifvBirthCertNumber == null) {
        break missingId;
      }

      id = R.id.ifvDocumentType;
      InputFieldView ifvDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ifvDocumentType == null) {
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

      id = R.id.ifvPassGive;
      InputFieldView ifvPassGive = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassGive == null) {
        break missingId;
      }

      id = R.id.ifvPassGiveCode;
      InputFieldView ifvPassGiveCode = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassGiveCode == null) {
        break missingId;
      }

      id = R.id.ifvPassGiveDate;
      InputFieldView ifvPassGiveDate = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassGiveDate == null) {
        break missingId;
      }

      id = R.id.ifvPassNum;
      InputFieldView ifvPassNum = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassNum == null) {
        break missingId;
      }

      id = R.id.ifvPassSeries;
      InputFieldView ifvPassSeries = ViewBindings.findChildViewById(rootView, id);
      if (ifvPassSeries == null) {
        break missingId;
      }

      id = R.id.ifvPatronymic;
      InputFieldView ifvPatronymic = ViewBindings.findChildViewById(rootView, id);
      if (ifvPatronymic == null) {
        break missingId;
      }

      id = R.id.ivStarRequired;
      ImageView ivStarRequired = ViewBindings.findChildViewById(rootView, id);
      if (ivStarRequired == null) {
        break missingId;
      }

      id = R.id.ivStarRequiredValue;
      ImageView ivStarRequiredValue = ViewBindings.findChildViewById(rootView, id);
      if (ivStarRequiredValue == null) {
        break missingId;
      }

      id = R.id.llPassport;
      LinearLayout llPassport = ViewBindings.findChildViewById(rootView, id);
      if (llPassport == null) {
        break missingId;
      }

      id = R.id.llPassportMain;
      LinearLayout llPassportMain = ViewBindings.findChildViewById(rootView, id);
      if (llPassportMain == null) {
        break missingId;
      }

      id = R.id.llSex;
      LinearLayout llSex = ViewBindings.findChildViewById(rootView, id);
      if (llSex == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      MaterialRadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rbMale;
      MaterialRadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rvFemaleValue;
      TextView rvFemaleValue = ViewBindings.findChildViewById(rootView, id);
      if (rvFemaleValue == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Found as a plain View because only its binding is kept; this null check covers the
      // included view itself being absent.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This runs before the tvStarRequiredTitle lookup, so any failure inside the nested bind
      // surfaces first.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.tvStarRequiredTitle;
      TextView tvStarRequiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStarRequiredTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The RelativeLayout cast comes last,
      // so a wrong root type shows up only after every child has been found.
      return new ViewWardCreationBinding((RelativeLayout) rootView, btnCreateWard, ifvBirth,
          ifvBirthCertNumber, ifvDocumentType, ifvFirstName, ifvLastName, ifvPassGive,
          ifvPassGiveCode, ifvPassGiveDate, ifvPassNum, ifvPassSeries, ifvPatronymic,
          ivStarRequired, ivStarRequiredValue, llPassport, llPassportMain, llSex, rbFemale, rbMale,
          rvFemaleValue, scrollView, binding_toolbarLayout, tvStarRequiredTitle);
    }
    // id holds the last value assigned, which is the id whose lookup returned null;
    // getResourceName gives its full package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
