/*
 * Wraps the root of the load-more footer layout, which binds no child views. Both inflate
 * overloads end in bind, which throws NullPointerException on a null view and otherwise casts the
 * view to RelativeLayout, so the layout's root must be a RelativeLayout or bind throws
 * ClassCastException.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemLoadMoreFooterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ItemLoadMoreFooterBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemLoadMoreFooterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater build layout params that
        // suit parent without adding the view. The attachToParent branch then adds it, so the view
        // is attached at most once.
        var root = inflater.inflate(ru.welratec.magerya.common.R.layout.item_load_more_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLoadMoreFooterBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemLoadMoreFooterBinding((RelativeLayout) rootView);
    }
}
