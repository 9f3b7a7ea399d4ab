/*
 * Binds a second toolbar layout variant with a Toolbar root and the same three children: back
 * button, right button and title text. inflate either returns a detached view or, when asked, adds
 * it to parent, then passes it to bind. bind searches the children in order and reports the first
 * one missing by resource name. Only a complete set reaches the constructor, and the root is cast
 * to Toolbar there.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.common.R;

public final class ToolbarTransparentWithTitle2Binding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView toolbarBackBtn;

    @NonNull
    public final AppCompatImageView toolbarRightBtn;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    private ToolbarTransparentWithTitle2Binding(@NonNull Toolbar rootView,
            @NonNull AppCompatImageView toolbarBackBtn, @NonNull AppCompatImageView toolbarRightBtn,
            @NonNull AppCompatTextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarBackBtn = toolbarBackBtn;
        this.toolbarRightBtn = toolbarRightBtn;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarTransparentWithTitle2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarTransparentWithTitle2Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Supplying parent with attachToRoot set to false yields layout params fitted to parent
        // while leaving attachment to the check below, which avoids adding the view twice.
        var root = inflater.inflate(R.layout.toolbar_transparent_with_title2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarTransparentWithTitle2Binding bind(@NonNull View rootView) {


        int id;
        // Breaking out of this labeled block skips straight to the error path with id still set to
        // the lookup that failed. For example, a missing toolbarRightBtn stops the search before
        // toolbarTitle is tried.
        missingId:
        {
            id = R.id.toolbarBackBtn;
            AppCompatImageView toolbarBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackBtn == null) {
                break missingId;
            }

            id = R.id.toolbarRightBtn;
            AppCompatImageView toolbarRightBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightBtn == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The cast to Toolbar happens here, after the lookups, so a non-Toolbar root throws
            // ClassCastException only once every child has been found.
            return new ToolbarTransparentWithTitle2Binding((Toolbar) rootView, toolbarBackBtn, toolbarRightBtn,
                    toolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
