/*
 * Binds the choose-dialog layout, whose LinearLayout root holds a RecyclerView. inflate optionally
 * attaches the inflated view to parent and then binds it. bind needs just one lookup, so it checks
 * the result directly without a labeled block. It throws NullPointerException with the resource
 * name when the recycler is absent, and ClassCastException if the root is not a LinearLayout.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;

public final class ViewChooseDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    private ViewChooseDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewChooseDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is given only for layout params, and attachToRoot stays false. Adding the view is
        // left to the branch below so it happens at most once.
        var root = inflater.inflate(ru.welratec.magerya.common.R.layout.view_choose_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewChooseDialogBinding bind(@NonNull View rootView) {

        int id = R.id.recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        // With a single required child, a null here is the only failure. The message names
        // R.id.recycler by its full resource name.
        if (recycler == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast to LinearLayout runs after the recycler is found, so a wrong root type throws
        // ClassCastException rather than the missing-view error.
        return new ViewChooseDialogBinding((LinearLayout) rootView, recycler);
    }
}
