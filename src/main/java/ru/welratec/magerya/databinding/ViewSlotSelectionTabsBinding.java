/*
 * Binds the views of the view_slot_selection_tabs layout to typed, final fields, so callers avoid
 * repeated id lookups. The two inflate methods create the layout's view tree and hand its root to
 * bind. bind looks up every required child by id in a fixed order and passes them to the private
 * constructor. If any child is absent, bind throws NullPointerException naming the first missing
 * id, so a binding that bind returns has every field set. A caller that already has an inflated
 * view can call bind directly instead of inflate.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.kizitonwose.calendar.view.CalendarView;

import ru.welratec.magerya.R;

public final class ViewSlotSelectionTabsBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed only through getRoot. bind casts the root it is given to
   * ConstraintLayout, so a layout whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btnCreateReception2;

  @NonNull
  public final AppCompatImageView btnNextMonth;

  @NonNull
  public final AppCompatImageView btnPrevMonth;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final CalendarView cvCalendar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarBackBtn;

  @NonNull
  public final AppCompatImageView toolbarRightBtn;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * stores the references as given and checks nothing.
   */
  private ViewSlotSelectionTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton btnCreateReception2,
      @NonNull AppCompatImageView btnNextMonth, @NonNull AppCompatImageView btnPrevMonth,
      @NonNull ProgressBar clProgress, @NonNull CalendarView cvCalendar,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView toolbarBackBtn, @NonNull AppCompatImageView toolbarRightBtn,
      @NonNull AppCompatTextView toolbarTitle, @NonNull AppCompatTextView tvMonth,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnCreateReception2 = btnCreateReception2;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.clProgress = clProgress;
    this.cvCalendar = cvCalendar;
    this.recycler = recycler;
    this.swipe = swipe;
    this.toolbar = toolbar;
    this.toolbarBackBtn = toolbarBackBtn;
    this.toolbarRightBtn = toolbarRightBtn;
    this.toolbarTitle = toolbarTitle;
    this.tvMonth = tvMonth;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent, so the root gets no layout params from a container
   * and is not attached anywhere.
   */
  @NonNull
  public static ViewSlotSelectionTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false and attaching is done by hand, so the returned root
   * is the layout's own root view, not the parent. parent may be null only when attachToParent is
   * false, since otherwise addView is called on it.
   */
  @NonNull
  public static ViewSlotSelectionTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_slot_selection_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that already holds this layout's tree, whether inflated here or elsewhere; it
   * creates no views and only looks them up.
   */
  @NonNull
  public static ViewSlotSelectionTabsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run in the same order as the constructor parameters, and the first null found
    // decides which id the exception names; if both tvMonth and vDivider are absent, only tvMonth
    // is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCreateReception2;
      AppCompatButton btnCreateReception2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateReception2 == null) {
        break missingId;
      }

      id = R.id.btnNextMonth;
      AppCompatImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btnPrevMonth;
      AppCompatImageView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cvCalendar;
      CalendarView cvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (cvCalendar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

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

      id = R.id.tvMonth;
      AppCompatTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast comes after them, so a wrong
      // root type is reported only once every child has been found.
      return new ViewSlotSelectionTabsBinding((ConstraintLayout) rootView, appBar,
          btnCreateReception2, btnNextMonth, btnPrevMonth, clProgress, cvCalendar, recycler, swipe,
          toolbar, toolbarBackBtn, toolbarRightBtn, toolbarTitle, tvMonth, vDivider);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
