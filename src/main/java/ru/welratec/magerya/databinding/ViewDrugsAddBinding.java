/*
 * Inflates or wraps the view_drugs_add layout and keeps a typed, non-null reference to each of its
 * named views, so callers reach edit fields, radio buttons and groups, lists, the scroll view and
 * text views without their own id lookups. Both inflate overloads end in bind, which is also the
 * entry point for a view tree built elsewhere. bind resolves every id in a fixed order and either
 * returns a fully filled binding or throws naming the first id it could not find. The nested
 * toolbar is wrapped in its own binding type. The instance holds no state beyond these final
 * references.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentBottomsheetBinding;

/**
 * Instances come only from bind, through the private constructor, so a binding never exists with a
 * partial set of views.
 */
public final class ViewDrugsAddBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as rootContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText etDose;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final RadioButton rbConditionAfter;

  @NonNull
  public final RadioButton rbConditionBefore;

  @NonNull
  public final RadioButton rbConditionDuring;

  @NonNull
  public final RadioButton rbConditionNone;

  @NonNull
  public final RadioButton rbFrequencyEqual;

  @NonNull
  public final RadioButton rbFrequencyEveryday;

  @NonNull
  public final RadioButton rbFrequencyWeekdays;

  @NonNull
  public final RadioGroup rgConditions;

  @NonNull
  public final RadioGroup rgFrequency;

  /**
   * Not found by id: bind casts the root view itself to fill this field, so it and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView rvForms;

  @NonNull
  public final RecyclerView rvIntervals;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds a binding for the included toolbar rather than a raw view; reach the toolbar's own views
   * through it.
   */
  @NonNull
  public final ToolbarTransparentBottomsheetBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvAmountEdit;

  @NonNull
  public final AppCompatTextView tvAmountInfo;

  @NonNull
  public final AppCompatTextView tvConditions;

  @NonNull
  public final AppCompatTextView tvCourse;

  @NonNull
  public final AppCompatTextView tvDose;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvForm;

  @NonNull
  public final AppCompatTextView tvFrequency;

  @NonNull
  public final AppCompatTextView tvInterval;

  @NonNull
  public final AppCompatTextView tvIntervalSelect;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvReminder;

  @NonNull
  public final AppCompatTextView tvReminderSelect;

  @NonNull
  public final AppCompatTextView tvStartDate;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView tvUnitSelect;

  /**
   * Stores each argument unchanged; it takes no null checks of its own because bind rejects a
   * missing view before calling it.
   */
  private ViewDrugsAddBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatEditText etDose,
      @NonNull AppCompatEditText etName, @NonNull LinearLayout llAdd,
      @NonNull RadioButton rbConditionAfter, @NonNull RadioButton rbConditionBefore,
      @NonNull RadioButton rbConditionDuring, @NonNull RadioButton rbConditionNone,
      @NonNull RadioButton rbFrequencyEqual, @NonNull RadioButton rbFrequencyEveryday,
      @NonNull RadioButton rbFrequencyWeekdays, @NonNull RadioGroup rgConditions,
      @NonNull RadioGroup rgFrequency, @NonNull RelativeLayout rootContainer,
      @NonNull RecyclerView rvForms, @NonNull RecyclerView rvIntervals,
      @NonNull RecyclerView rvTime, @NonNull ScrollView scrollView,
      @NonNull ToolbarTransparentBottomsheetBinding toolbarLayout, @NonNull AppCompatTextView tvAdd,
      @NonNull AppCompatTextView tvAmount, @NonNull AppCompatTextView tvAmountEdit,
      @NonNull AppCompatTextView tvAmountInfo, @NonNull AppCompatTextView tvConditions,
      @NonNull AppCompatTextView tvCourse, @NonNull AppCompatTextView tvDose,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvForm,
      @NonNull AppCompatTextView tvFrequency, @NonNull AppCompatTextView tvInterval,
      @NonNull AppCompatTextView tvIntervalSelect, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvReminder, @NonNull AppCompatTextView tvReminderSelect,
      @NonNull AppCompatTextView tvStartDate, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvUnit, @NonNull AppCompatTextView tvUnitSelect) {
    this.rootView = rootView;
    this.etDose = etDose;
    this.etName = etName;
    this.llAdd = llAdd;
    this.rbConditionAfter = rbConditionAfter;
    this.rbConditionBefore = rbConditionBefore;
    this.rbConditionDuring = rbConditionDuring;
    this.rbConditionNone = rbConditionNone;
    this.rbFrequencyEqual = rbFrequencyEqual;
    this.rbFrequencyEveryday = rbFrequencyEveryday;
    this.rbFrequencyWeekdays = rbFrequencyWeekdays;
    this.rgConditions = rgConditions;
    this.rgFrequency = rgFrequency;
    this.rootContainer = rootContainer;
    this.rvForms = rvForms;
    this.rvIntervals = rvIntervals;
    this.rvTime = rvTime;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tvAdd = tvAdd;
    this.tvAmount = tvAmount;
    this.tvAmountEdit = tvAmountEdit;
    this.tvAmountInfo = tvAmountInfo;
    this.tvConditions = tvConditions;
    this.tvCourse = tvCourse;
    this.tvDose = tvDose;
    this.tvDuration = tvDuration;
    this.tvForm = tvForm;
    this.tvFrequency = tvFrequency;
    this.tvInterval = tvInterval;
    this.tvIntervalSelect = tvIntervalSelect;
    this.tvName = tvName;
    this.tvReminder = tvReminder;
    this.tvReminderSelect = tvReminderSelect;
    this.tvStartDate = tvStartDate;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvUnitSelect = tvUnitSelect;
  }

  /**
   * Returns the top view of the inflated or wrapped tree; this is what a caller adds to a window
   * or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a parent.
   */
  @NonNull
  public static ViewDrugsAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set to true, parent must be non-null, because parent.addView runs on it
   * directly.
   */
  @NonNull
  public static ViewDrugsAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while leaving the adding of the view to the next step.
    View root = inflater.inflate(R.layout.view_drugs_add, parent, false);
    // Attaching only after inflation keeps the returned root equal to the inflated view, not to
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups go through bind, so inflated and externally supplied trees are checked the same
    // way.
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required id is absent under rootView, and
   * ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ViewDrugsAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id it
    // searched for, and control falls to the throw below. For example, if etDose is found but
    // etName is not, id is R.id.etName at the break and no later lookup runs, so the message names
    // etName. The lookup order therefore decides which id is reported when several are missing.
    missingId: {
      // id is set before each lookup so that the error path can name the exact id that was
      // missing.
      id = R.id.etDose;
      AppCompatEditText etDose = ViewBindings.findChildViewById(rootView, id);
      if (etDose == null) {
        break missingId;
      }

      id = R.id.etName;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.llAdd;
      LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.rbConditionAfter;
      RadioButton rbConditionAfter = ViewBindings.findChildViewById(rootView, id);
      if (rbConditionAfter == null) {
        break missingId;
      }

      id = R.id.rbConditionBefore;
      RadioButton rbConditionBefore = ViewBindings.findChildViewById(rootView, id);
      if (rbConditionBefore == null) {
        break missingId;
      }

      id = R.id.rbConditionDuring;
      RadioButton rbConditionDuring = ViewBindings.findChildViewById(rootView, id);
      if (rbConditionDuring == null) {
        break missingId;
      }

      id = R.id.rbConditionNone;
      RadioButton rbConditionNone = ViewBindings.findChildViewById(rootView, id);
      if (rbConditionNone == null) {
        break missingId;
      }

      id = R.id.rbFrequencyEqual;
      RadioButton rbFrequencyEqual = ViewBindings.findChildViewById(rootView, id);
      if (rbFrequencyEqual == null) {
        break missingId;
      }

      id = R.id.rbFrequencyEveryday;
      RadioButton rbFrequencyEveryday = ViewBindings.findChildViewById(rootView, id);
      if (rbFrequencyEveryday == null) {
        break missingId;
      }

      id = R.id.rbFrequencyWeekdays;
      RadioButton rbFrequencyWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (rbFrequencyWeekdays == null) {
        break missingId;
      }

      id = R.id.rgConditions;
      RadioGroup rgConditions = ViewBindings.findChildViewById(rootView, id);
      if (rgConditions == null) {
        break missingId;
      }

      id = R.id.rgFrequency;
      RadioGroup rgFrequency = ViewBindings.findChildViewById(rootView, id);
      if (rgFrequency == null) {
        break missingId;
      }

      // The child lookup searches below the root, so the root itself is taken by cast instead; no
      // null check is needed, as rootView is already non-null.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvForms;
      RecyclerView rvForms = ViewBindings.findChildViewById(rootView, id);
      if (rvForms == null) {
        break missingId;
      }

      id = R.id.rvIntervals;
      RecyclerView rvIntervals = ViewBindings.findChildViewById(rootView, id);
      if (rvIntervals == null) {
        break missingId;
      }

      id = R.id.rvTime;
      RecyclerView rvTime = ViewBindings.findChildViewById(rootView, id);
      if (rvTime == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Found as a plain View because the toolbar comes from another layout; its type is fixed
      // only once its own binding wraps it.
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Delegates checking of the toolbar's inner views to that binding's bind.
      ToolbarTransparentBottomsheetBinding binding_toolbarLayout = ToolbarTransparentBottomsheetBinding.bind(toolbarLayout);

      id = R.id.tvAdd;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountEdit;
      AppCompatTextView tvAmountEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountEdit == null) {
        break missingId;
      }

      id = R.id.tvAmountInfo;
      AppCompatTextView tvAmountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountInfo == null) {
        break missingId;
      }

      id = R.id.tvConditions;
      AppCompatTextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tvCourse;
      AppCompatTextView tvCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvCourse == null) {
        break missingId;
      }

      id = R.id.tvDose;
      AppCompatTextView tvDose = ViewBindings.findChildViewById(rootView, id);
      if (tvDose == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvForm;
      AppCompatTextView tvForm = ViewBindings.findChildViewById(rootView, id);
      if (tvForm == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      AppCompatTextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvInterval;
      AppCompatTextView tvInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvInterval == null) {
        break missingId;
      }

      id = R.id.tvIntervalSelect;
      AppCompatTextView tvIntervalSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalSelect == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReminder;
      AppCompatTextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tvReminderSelect;
      AppCompatTextView tvReminderSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderSelect == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      AppCompatTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvUnitSelect;
      AppCompatTextView tvUnitSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitSelect == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null; the cast of rootView repeats the
      // one done for rootContainer.
      return new ViewDrugsAddBinding((RelativeLayout) rootView, etDose, etName, llAdd,
          rbConditionAfter, rbConditionBefore, rbConditionDuring, rbConditionNone,
          rbFrequencyEqual, rbFrequencyEveryday, rbFrequencyWeekdays, rgConditions, rgFrequency,
          rootContainer, rvForms, rvIntervals, rvTime, scrollView, binding_toolbarLayout, tvAdd,
          tvAmount, tvAmountEdit, tvAmountInfo, tvConditions, tvCourse, tvDose, tvDuration, tvForm,
          tvFrequency, tvInterval, tvIntervalSelect, tvName, tvReminder, tvReminderSelect,
          tvStartDate, tvTime, tvUnit, tvUnitSelect);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
