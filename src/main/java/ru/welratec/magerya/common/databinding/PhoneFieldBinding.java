/*
 * Finds the five views of the phone input layout and keeps them as final fields beside the root:
 * the formatting edit field, an end icon, an error text, a floating hint text and a wrapper view.
 * inflate adds the layout straight into a required parent and then binds that parent, so the
 * parent becomes the root. bind looks the views up in a fixed order and stops at the first one it
 * cannot find, naming that view's resource in the exception.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;
import ru.welratec.magerya.phoneFormatter.PhonemojiTextInputEditText;

public final class PhoneFieldBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final PhonemojiTextInputEditText edField;

    @NonNull
    public final AppCompatImageView ivEndIcon;

    @NonNull
    public final AppCompatTextView tvErrorTxt;

    @NonNull
    public final AppCompatTextView tvFloatingHintTxt;

    @NonNull
    public final View vWrapper;

    private PhoneFieldBinding(@NonNull View rootView, @NonNull PhonemojiTextInputEditText edField,
            @NonNull AppCompatImageView ivEndIcon, @NonNull AppCompatTextView tvErrorTxt,
            @NonNull AppCompatTextView tvFloatingHintTxt, @NonNull View vWrapper) {
        this.rootView = rootView;
        this.edField = edField;
        this.ivEndIcon = ivEndIcon;
        this.tvErrorTxt = tvErrorTxt;
        this.tvFloatingHintTxt = tvFloatingHintTxt;
        this.vWrapper = vWrapper;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static PhoneFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the inflated views to parent.
        // That is why bind searches parent and not the view that inflate returns.
        inflater.inflate(R.layout.phone_field, parent);
        return bind(parent);
    }

    public static PhoneFieldBinding bind(@NonNull View rootView) {

        int id;
        // Each step stores its ID in id before searching. A break out of this block therefore
        // leaves id naming the first absent view. For example, if edField is found but ivEndIcon
        // is not, the exception names ivEndIcon and the three later lookups never run.
        missingId:
        {
            id = R.id.edField;
            PhonemojiTextInputEditText edField = ViewBindings.findChildViewById(rootView, id);
            if (edField == null) {
                break missingId;
            }

            id = R.id.ivEndIcon;
            AppCompatImageView ivEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEndIcon == null) {
                break missingId;
            }

            id = R.id.tvErrorTxt;
            AppCompatTextView tvErrorTxt = ViewBindings.findChildViewById(rootView, id);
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

            return new PhoneFieldBinding(rootView, edField, ivEndIcon, tvErrorTxt, tvFloatingHintTxt, vWrapper);
        }
        // getResourceName turns the numeric ID into its full package:type/entry resource name, so
        // the message shows which view the layout lacks rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
