/*
 * Holds the views of the titled transparent toolbar layout: a Toolbar root, back and right button
 * images, and a title text. The inflate overloads inflate the layout, optionally attach it to
 * parent, and hand the root to bind. bind resolves each child by ID in a fixed order and throws
 * NullPointerException naming the first absent one. Only a fully resolved set of views is stored,
 * in final fields.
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

public final class ToolbarTransparentWithTitleBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView toolbarBackBtn;

    @NonNull
    public final AppCompatImageView toolbarRightBtn;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    private ToolbarTransparentWithTitleBinding(@NonNull Toolbar rootView,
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

    public static ToolbarTransparentWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarTransparentWithTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the generated layout params here, because attachToRoot is false.
        // Actual attachment happens in the branch below.
        var root = inflater.inflate(R.layout.toolbar_transparent_with_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarTransparentWithTitleBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so the code after the block can name
        // the child that was missing. For example, if toolbarBackBtn is absent, the search ends at
        // once and the message names toolbarBackBtn.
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

            // The root is cast to Toolbar only at this point, so a root of any other type throws
            // ClassCastException after the child checks pass.
            return new ToolbarTransparentWithTitleBinding((Toolbar) rootView, toolbarBackBtn, toolbarRightBtn,
                    toolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
