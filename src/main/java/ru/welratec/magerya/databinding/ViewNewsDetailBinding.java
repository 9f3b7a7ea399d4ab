/*
 * Gives typed access to the view_news_detail layout: a back button, a progress bar, a pager with a
 * DotsIndicator, a scroll view, a description text and an included second-style toolbar. inflate
 * builds the tree and forwards the root to bind. bind resolves the seven children in a fixed order
 * and binds the toolbar through its own binding class. It constructs the instance only when every
 * lookup has succeeded. Any missing child ends bind with an exception naming that child's id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitle2Binding;

/**
 * All public fields are non-null once an instance exists, because bind is the only path to the
 * private constructor.
 */
public final class ViewNewsDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Uses the Title2 toolbar binding, so the toolbar's inner views differ from those of the plain
   * toolbar binding.
   */
  @NonNull
  public final ToolbarTransparentWithTitle2Binding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewNewsDetailBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnBack,
      @NonNull ProgressBar clProgress, @NonNull DotsIndicator dotsIndicator,
      @NonNull ScrollView scrollView, @NonNull ToolbarTransparentWithTitle2Binding toolbarLayout,
      @NonNull AppCompatTextView tvDescription, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clProgress = clProgress;
    this.dotsIndicator = dotsIndicator;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.tvDescription = tvDescription;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root keeps only the layout params it declares itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the manual addView below handles it, and it requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound before tvDescription and viewPager are checked. So a view missing
      // inside the toolbar surfaces before either of those would.
      ToolbarTransparentWithTitle2Binding binding_toolbarLayout = ToolbarTransparentWithTitle2Binding.bind(toolbarLayout);

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout whose root has another type fails here with
      // ClassCastException.
      return new ViewNewsDetailBinding((RelativeLayout) rootView, btnBack, clProgress, dotsIndicator,
          scrollView, binding_toolbarLayout, tvDescription, viewPager);
    }
    // Example: if everything up to tvDescription is found but viewPager is absent, id is
    // R.id.viewPager. The message then names that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
