/*
 * Binds the view_weight layout: a RelativeLayout root holding a progress bar, a line chart, a
 * RecyclerView, a SwipeRefreshLayout, five text views and an included toolbar that has its own
 * binding. Both inflate overloads end in bind, and bind can also be called on a root that is
 * already inflated. bind looks up each child by id and throws NullPointerException naming the
 * first id it does not find. Only when every lookup succeeds does it build the object, whose final
 * fields all refer to views inside that root.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleBinding;

public final class ViewWeightBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the given root to that class; getRoot hands back this
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final LineChart lcWeight;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Holds a binding for the included toolbar rather than a view; the toolbar's own views are
   * reached through its fields.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvCurrentWeight;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvWeightAdd;

  @NonNull
  public final AppCompatTextView tvWeightDesc;

  @NonNull
  public final AppCompatTextView tvWeightTitle;

  private ViewWeightBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull LineChart lcWeight, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvCurrentWeight, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvWeightAdd, @NonNull AppCompatTextView tvWeightDesc,
      @NonNull AppCompatTextView tvWeightTitle) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.lcWeight = lcWeight;
    this.recycler = recycler;
    this.swipe = swipe;
    this.toolbarLayout = toolbarLayout;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvDate = tvDate;
    this.tvWeightAdd = tvWeightAdd;
    this.tvWeightDesc = tvWeightDesc;
    this.tvWeightTitle = tvWeightTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from its XML layout_ attributes
    // and is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because true would make inflate return the
    // parent rather than the new root; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.view_weight, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clProgress;
      // Each lookup searches the root's descendants by id; the order of these checks decides which
      // id is named when several are absent.
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.lcWeight;
      LineChart lcWeight = ViewBindings.findChildViewById(rootView, id);
      if (lcWeight == null) {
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

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar is bound in turn, and that call can throw its own missing-view error
      // for ids inside the toolbar.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvCurrentWeight;
      AppCompatTextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvWeightAdd;
      AppCompatTextView tvWeightAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightAdd == null) {
        break missingId;
      }

      id = R.id.tvWeightDesc;
      AppCompatTextView tvWeightDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightDesc == null) {
        break missingId;
      }

      id = R.id.tvWeightTitle;
      AppCompatTextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, or the cast throws ClassCastException even though
      // every child was found.
      return new ViewWeightBinding((RelativeLayout) rootView, clProgress, lcWeight, recycler, swipe,
          binding_toolbarLayout, tvCurrentWeight, tvDate, tvWeightAdd, tvWeightDesc, tvWeightTitle);
    }
    // The message reads like "Missing required view with ID: ru.welratec.magerya:id/tvDate", naming
    // package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id back into its full name, so the message points at the
    // layout entry that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
