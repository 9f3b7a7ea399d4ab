/*
 * Binds the search toolbar layout, whose Toolbar root holds a SearchView and a back button image.
 * Both inflate overloads inflate the layout, optionally add it to parent, and finish in bind. bind
 * looks for the SearchView first and the back button second, throwing with the resource name of
 * whichever is missing first. The root is cast to Toolbar only after both are found.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;

public final class ToolbarTransparentWithTitleSearchBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final AppCompatImageView toolbarBackBtn;

    private ToolbarTransparentWithTitleSearchBinding(@NonNull Toolbar rootView, @NonNull SearchView searchView,
            @NonNull AppCompatImageView toolbarBackBtn) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.toolbarBackBtn = toolbarBackBtn;
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarTransparentWithTitleSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarTransparentWithTitleSearchBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that parent contributes layout params without receiving the
        // view. The attachToParent check below adds it instead.
        var root = inflater.inflate(R.layout.toolbar_transparent_with_title_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarTransparentWithTitleSearchBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so on an early exit it names the missing view. If
        // searchView is absent, toolbarBackBtn is never looked up and the message names
        // searchView.
        missingId:
        {
            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbarBackBtn;
            AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackBtn == null) {
                break missingId;
            }

            // A root that is not a Toolbar reaches this cast only after both children were found,
            // and then throws ClassCastException.
            return new ToolbarTransparentWithTitleSearchBinding((Toolbar) rootView, searchView, toolbarBackBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
