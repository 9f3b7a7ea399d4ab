/*
 * Wraps a layout whose FrameLayout root is also the container exposed to callers. inflate
 * optionally attaches the inflated view to parent and then binds it. bind performs no child
 * lookups, so the only checks are a null test and the cast to FrameLayout.
 */
package ru.welratec.magerya.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.welratec.magerya.common.R;

public final class ViewFragmentConatinerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same object as rootView, so any change made through either field affects the
     * same view.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    private ViewFragmentConatinerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewFragmentConatinerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewFragmentConatinerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only shapes layout params. The branch below performs the
        // attachment when requested.
        var root = inflater.inflate(R.layout.view_fragment_conatiner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewFragmentConatinerBinding bind(@NonNull View rootView) {
        // This explicit check makes a null view fail with NullPointerException naming rootView,
        // before any cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root layout itself serves as the fragment container
        FrameLayout fragmentContainer = (FrameLayout) rootView;

        return new ViewFragmentConatinerBinding((FrameLayout) rootView, fragmentContainer);
    }
}
