/*
 * Finds the five views of the extended phone layout: a divider, a country text field, a number
 * edit field, an error text and a wrapper view. inflate places the layout directly inside a
 * required parent and binds that parent, so the parent serves as the root. bind checks each child
 * in a fixed order and throws on the first one it cannot find, naming its resource. It never casts
 * the root, so any View type can be bound.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;

public final class PhoneFieldExtendedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView edCountryField;

    @NonNull
    public final AppCompatEditText edNumberField;

    @NonNull
    public final AppCompatTextView tvErrorTxt;

    @NonNull
    public final View vWrapper;

    private PhoneFieldExtendedBinding(@NonNull View rootView, @NonNull View divider,
            @NonNull AppCompatTextView edCountryField, @NonNull AppCompatEditText edNumberField,
            @NonNull AppCompatTextView tvErrorTxt, @NonNull View vWrapper) {
        this.rootView = rootView;
        this.divider = divider;
        this.edCountryField = edCountryField;
        this.edNumberField = edNumberField;
        this.tvErrorTxt = tvErrorTxt;
        this.vWrapper = vWrapper;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static PhoneFieldExtendedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this call attaches the inflated children to parent. Binding
        // parent afterwards is what lets bind find them.
        inflater.inflate(R.layout.phone_field_extended, parent);
        return bind(parent);
    }

    public static PhoneFieldExtendedBinding bind(@NonNull View rootView) {

        int id;
        // id is updated before every lookup, so on a break it holds the view that failed. For
        // example, with divider and edCountryField present but edNumberField absent, the message
        // names edNumberField.
        missingId:
        {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.edCountryField;
            AppCompatTextView edCountryField = ViewBindings.findChildViewById(rootView, id);
            if (edCountryField == null) {
                break missingId;
            }

            id = R.id.edNumberField;
            AppCompatEditText edNumberField = ViewBindings.findChildViewById(rootView, id);
            if (edNumberField == null) {
                break missingId;
            }

            id = R.id.tvErrorTxt;
            AppCompatTextView tvErrorTxt = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorTxt == null) {
                break missingId;
            }

            id = R.id.vWrapper;
            View vWrapper = ViewBindings.findChildViewById(rootView, id);
            if (vWrapper == null) {
                break missingId;
            }

            return new PhoneFieldExtendedBinding(rootView, divider, edCountryField, edNumberField, tvErrorTxt, vWrapper);
        }
        // The resource name is resolved only on the failure path, so successful binds never call
        // into Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
