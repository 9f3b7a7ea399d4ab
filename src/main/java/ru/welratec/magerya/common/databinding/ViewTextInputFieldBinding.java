/*
 * View binding for a questionnaire answer field. bind looks up eight child views under a root in a
 * fixed order, and the first one missing ends the lookup with a NullPointerException that names
 * its resource id. Only when all eight are found does it build the binding through the private
 * constructor, so every public field of a built instance is non-null. Both inflate overloads end
 * in bind, so a layout that lacks a view fails at inflation rather than on first use.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.welratec.magerya.common.R;

/**
 * Binds view_text_input_field: the title, subtitle, value and time fields of a questionnaire answer.
 */
public final class ViewTextInputFieldBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Paired with etInputTimeValueLayout, but the two are looked up separately by id, not reached
   * through each other.
   */
  @NonNull
  public final TextInputEditText etInputTimeValue;

  /**
   * The TextInputLayout wrapping etInputTimeValue; on a TextInputLayout, hint and error state are
   * set on the wrapper rather than the edit text.
   */
  @NonNull
  public final TextInputLayout etInputTimeValueLayout;

  /**
   * Paired with etInputValueLayout, and likewise found by its own id.
   */
  @NonNull
  public final TextInputEditText etInputValue;

  /**
   * The TextInputLayout wrapping etInputValue.
   */
  @NonNull
  public final TextInputLayout etInputValueLayout;

  /**
   * An image view found by id; like every field, it is never null in a built binding.
   */
  @NonNull
  public final AppCompatImageView ivDate;

  /**
   * Text views are exposed as AppCompatTextView, so the layout must declare these types or the
   * assignment in bind fails to compile.
   */
  @NonNull
  public final AppCompatTextView tvEndText;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so every instance comes from bind, after all eight lookups have returned non-null.
   */
  private ViewTextInputFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etInputTimeValue, @NonNull TextInputLayout etInputTimeValueLayout,
      @NonNull TextInputEditText etInputValue, @NonNull TextInputLayout etInputValueLayout,
      @NonNull AppCompatImageView ivDate, @NonNull AppCompatTextView tvEndText,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInputTimeValue = etInputTimeValue;
    this.etInputTimeValueLayout = etInputTimeValueLayout;
    this.etInputValue = etInputValue;
    this.etInputValueLayout = etInputValueLayout;
    this.ivDate = ivDate;
    this.tvEndText = tvEndText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout root, the same view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the new root itself is returned and not the
    // parent.
    View root = inflater.inflate(R.layout.view_text_input_field, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same checks as any root passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ViewTextInputFieldBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the first one missing.
    int id;
    // The lookups run in the order etInputTimeValue, etInputTimeValueLayout, etInputValue,
    // etInputValueLayout, ivDate, tvEndText, tvSubtitle, tvTitle. For example, if both ivDate and
    // tvTitle are missing, the break happens at ivDate, so the message names ivDate.
    missingId: {
      // Each step sets id before the lookup, so a break always leaves id pointing at the view that
      // was not found.
      id = R.id.etInputTimeValue;
      // findChildViewById searches the root's descendants, so each view may sit at any depth under
      // the root.
      TextInputEditText etInputTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (etInputTimeValue == null) {
        break missingId;
      }

      id = R.id.etInputTimeValueLayout;
      TextInputLayout etInputTimeValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (etInputTimeValueLayout == null) {
        break missingId;
      }

      id = R.id.etInputValue;
      TextInputEditText etInputValue = ViewBindings.findChildViewById(rootView, id);
      if (etInputValue == null) {
        break missingId;
      }

      id = R.id.etInputValueLayout;
      TextInputLayout etInputValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (etInputValueLayout == null) {
        break missingId;
      }

      id = R.id.ivDate;
      AppCompatImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.tvEndText;
      AppCompatTextView tvEndText = ViewBindings.findChildViewById(rootView, id);
      if (tvEndText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here, after all views were found.
      return new ViewTextInputFieldBinding((LinearLayout) rootView, etInputTimeValue, etInputTimeValueLayout, etInputValue, etInputValueLayout, ivDate, tvEndText, tvSubtitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
