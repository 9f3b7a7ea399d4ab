/*
 * Gives typed access to the view_onboarding layout: an action button, a DotsIndicator, a logo
 * image and a ViewPager2, with no included sub-binding. inflate creates the tree, attaches it only
 * when asked, and passes the root to bind. bind looks up the four children directly and constructs
 * the instance once all of them are found.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ru.welratec.magerya.R;

/**
 * Each public field is final and non-null, since bind throws before construction when any lookup
 * fails.
 */
public final class ViewOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final AppCompatImageView ivMageryaLogo;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull DotsIndicator dotsIndicator,
      @NonNull AppCompatImageView ivMageryaLogo, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.dotsIndicator = dotsIndicator;
    this.ivMageryaLogo = ivMageryaLogo;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so no parent-derived layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the explicit addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.ivMageryaLogo;
      AppCompatImageView ivMageryaLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMageryaLogo == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new ViewOnboardingBinding((RelativeLayout) rootView, btnAction, dotsIndicator,
          ivMageryaLogo, viewPager);
    }
    // If btnAction and dotsIndicator exist but ivMageryaLogo does not, id is R.id.ivMageryaLogo
    // here. The exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
