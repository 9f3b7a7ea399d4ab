/*
 * Wraps a toolbar layout whose root must be a Toolbar holding a back button image, a right button
 * image and a title text. Both inflate overloads end in bind. bind finds the three children in
 * order, throws on the first one absent with its resource name, and only then casts the root to
 * Toolbar. The fields are final and set once in the private constructor, so an instance always
 * holds every view it names.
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

public final class ToolbarTransparentBottomsheetBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView toolbarBackBtn;

    @NonNull
    public final AppCompatImageView toolbarRightBtn;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    private ToolbarTransparentBottomsheetBinding(@NonNull Toolbar rootView,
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

    public static ToolbarTransparentBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarTransparentBottomsheetBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can generate matching layout params. attachToRoot
        // stays false so the attachToParent branch alone decides whether the view is added.
        var root = inflater.inflate(ru.welratec.magerya.common.R.layout.toolbar_transparent_bottomsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarTransparentBottomsheetBinding bind(@NonNull View rootView) {

        int id;
        // Each lookup sets id first, so when the block exits early id names the missing child. For
        // example, if toolbarBackBtn and toolbarRightBtn exist but toolbarTitle does not, the
        // exception reports toolbarTitle.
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

            // The Toolbar cast runs only after all three children are found. A root of another
            // type therefore fails with ClassCastException, not with the missing-view exception.
            return new ToolbarTransparentBottomsheetBinding((Toolbar) rootView, toolbarBackBtn, toolbarRightBtn,
                    toolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
