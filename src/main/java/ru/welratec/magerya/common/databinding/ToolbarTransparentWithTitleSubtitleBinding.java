/*
 * Binds the toolbar layout that has a subtitle: a Toolbar root with back and right button images,
 * a subtitle text and a title text. Each inflate overload inflates the layout, optionally attaches
 * it to parent, and delegates to bind. bind resolves the four children in a fixed order and throws
 * NullPointerException naming the first one it cannot find. The root is cast to Toolbar only after
 * all four children are found. The constructor takes the subtitle before the title, matching the
 * order of the lookups.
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

public final class ToolbarTransparentWithTitleSubtitleBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView toolbarBackBtn;

    @NonNull
    public final AppCompatImageView toolbarRightBtn;

    @NonNull
    public final AppCompatTextView toolbarSubtitle;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    private ToolbarTransparentWithTitleSubtitleBinding(@NonNull Toolbar rootView,
            @NonNull AppCompatImageView toolbarBackBtn, @NonNull AppCompatImageView toolbarRightBtn,
            @NonNull AppCompatTextView toolbarSubtitle, @NonNull AppCompatTextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarBackBtn = toolbarBackBtn;
        this.toolbarRightBtn = toolbarRightBtn;
        this.toolbarSubtitle = toolbarSubtitle;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarTransparentWithTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarTransparentWithTitleSubtitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Handing parent to the inflater with attachToRoot set to false gives layout params sized
        // for parent but leaves the view detached until the attachToParent branch adds it.
        var root = inflater.inflate(ru.welratec.magerya.common.R.layout.toolbar_transparent_with_title_subtitle, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarTransparentWithTitleSubtitleBinding bind(@NonNull View rootView) {

        int id;
        // Storing each ID in id before its lookup lets the code after this block report exactly
        // which child was absent. For example, if the first three children are present but
        // toolbarTitle is not, id equals R.id.toolbarTitle when the block is left.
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

            id = R.id.toolbarSubtitle;
            AppCompatTextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSubtitle == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's order of back button, right button, subtitle,
            // title. Swapping the two text views would compile, since both are AppCompatTextView,
            // but would bind each field to the other view.
            return new ToolbarTransparentWithTitleSubtitleBinding((Toolbar) rootView, toolbarBackBtn, toolbarRightBtn,
                    toolbarSubtitle,
                    toolbarTitle);
        }
        // The failing ID is turned into its resource name only here, on the error path, to make
        // the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
