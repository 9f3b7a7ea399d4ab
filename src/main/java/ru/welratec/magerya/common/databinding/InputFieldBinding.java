/*
 * Binds an input field whose layout is inflated straight into a required parent, exposing the edit
 * text, end icon, icon row, counter, error text, floating hint and wrapper view. Here the parent
 * itself becomes the root: inflate attaches the layout's views to parent and then calls bind on
 * parent. bind finds all seven children by id or throws naming the first missing one.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ru.welratec.magerya.common.R;

public final class InputFieldBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container was passed to inflate or bind, not a
   * view created by the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText edField;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final LinearLayout llIcons;

  @NonNull
  public final AppCompatTextView tvCounter;

  @NonNull
  public final TextView tvErrorTxt;

  @NonNull
  public final AppCompatTextView tvFloatingHintTxt;

  @NonNull
  public final View vWrapper;

  private InputFieldBinding(@NonNull View rootView, @NonNull TextInputEditText edField,
      @NonNull ImageView ivEndIcon, @NonNull LinearLayout llIcons,
      @NonNull AppCompatTextView tvCounter, @NonNull TextView tvErrorTxt,
      @NonNull AppCompatTextView tvFloatingHintTxt, @NonNull View vWrapper) {
    this.rootView = rootView;
    this.edField = edField;
    this.ivEndIcon = ivEndIcon;
    this.llIcons = llIcons;
    this.tvCounter = tvCounter;
    this.tvErrorTxt = tvErrorTxt;
    this.tvFloatingHintTxt = tvFloatingHintTxt;
    this.vWrapper = vWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not stop a null at run time, so this check fails fast with a
    // NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so its return value is not
    // needed and the lookups start from parent.
    inflater.inflate(R.layout.input_field, parent);
    return bind(parent);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup exits with its id in id. No cast is needed below, since the root is kept as
    // a plain View.
    missingId: {
      id = R.id.edField;
      TextInputEditText edField = ViewBindings.findChildViewById(rootView, id);
      if (edField == null) {
        break missingId;
      }

      id = R.id.ivEndIcon;
      ImageView ivEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.llIcons;
      LinearLayout llIcons = ViewBindings.findChildViewById(rootView, id);
      if (llIcons == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      AppCompatTextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tvErrorTxt;
      TextView tvErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTxt == null) {
        break missingId;
      }

      id = R.id.tvFloatingHintTxt;
      AppCompatTextView tvFloatingHintTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingHintTxt == null) {
        break missingId;
      }

      id = R.id.vWrapper;
      View vWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vWrapper == null) {
        break missingId;
      }

      return new InputFieldBinding(rootView, edField, ivEndIcon, llIcons, tvCounter, tvErrorTxt,
          tvFloatingHintTxt, vWrapper);
    }
    // Builds the error message from the resource name of the first id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
