/*
 * Binds the view_bottom_nav_host layout: a RelativeLayout root holding a FrameLayout container and
 * a material BottomNavigationView. Both inflate overloads pass the inflated root to bind, which
 * can also be called on a tree built by other means. bind finds mainFragmentContainer first and
 * navView second, and throws at the first one it cannot find, so a binding always holds both
 * views.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.welratec.magerya.R;

public final class ViewBottomNavHostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final BottomNavigationView navView;

  private ViewBottomNavHostBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout mainFragmentContainer, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.mainFragmentContainer = mainFragmentContainer;
    this.navView = navView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomNavHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, with parent used only for
    // layout params.
    View root = inflater.inflate(R.layout.view_bottom_nav_host, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomNavHostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so leaving the block early still identifies the
    // failed view.
    missingId: {
      id = R.id.mainFragmentContainer;
      // The search covers the root's descendants but not the root itself.
      FrameLayout mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast holds only while the layout root is a RelativeLayout, the type getRoot declares.
      return new ViewBottomNavHostBinding((RelativeLayout) rootView, mainFragmentContainer, navView);
    }
    // The resource name of the unresolved id makes the exception message readable instead of
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
