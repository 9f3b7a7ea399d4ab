/*
 * Binds the view_blood_pressure layout. Its RelativeLayout root holds a progress bar, a LineChart
 * from the MPAndroidChart library, a RecyclerView, a SwipeRefreshLayout, an included toolbar and
 * five AppCompatTextViews. Both inflate overloads feed bind, which resolves the children in the
 * same order as the constructor parameters. The first missing child stops the search and is
 * reported by name. The toolbar is held as its own binding, so its views are one level down. All
 * references are final and tied to a single inflated tree; a new tree needs a new binding.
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

public final class ViewBloodPressureBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns the RelativeLayout type so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final LineChart lcBloodPressure;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * A nested binding for the included toolbar, built by that binding's own bind; reach its views
   * through this object rather than through findViewById on the root.
   */
  @NonNull
  public final ToolbarTransparentWithTitleBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView tvBloodPressureAdd;

  @NonNull
  public final AppCompatTextView tvCurrentBloodPressure;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvWeightDesc;

  @NonNull
  public final AppCompatTextView tvWeightTitle;

  /**
   * The parameter order must match the argument order in bind, because several adjacent parameters
   * share the AppCompatTextView type and swapping two would not fail to compile.
   */
  private ViewBloodPressureBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar clProgress, @NonNull LineChart lcBloodPressure,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe,
      @NonNull ToolbarTransparentWithTitleBinding toolbarLayout,
      @NonNull AppCompatTextView tvBloodPressureAdd,
      @NonNull AppCompatTextView tvCurrentBloodPressure, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvWeightDesc, @NonNull AppCompatTextView tvWeightTitle) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.lcBloodPressure = lcBloodPressure;
    this.recycler = recycler;
    this.swipe = swipe;
    this.toolbarLayout = toolbarLayout;
    this.tvBloodPressureAdd = tvBloodPressureAdd;
    this.tvCurrentBloodPressure = tvCurrentBloodPressure;
    this.tvDate = tvDate;
    this.tvWeightDesc = tvWeightDesc;
    this.tvWeightTitle = tvWeightTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the returned view as the layout root, even when parent
    // is given for layout params.
    View root = inflater.inflate(R.layout.view_blood_pressure, parent, false);
    if (attachToParent) {
      // This branch dereferences parent, so attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBloodPressureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed sequence; if, for example, tvDate and tvWeightTitle were both
    // absent, only tvDate would be reported, since the block is left at the first null.
    missingId: {
      id = R.id.clProgress;
      // findChildViewById searches the root's children and their descendants but never matches
      // rootView itself.
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.lcBloodPressure;
      LineChart lcBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (lcBloodPressure == null) {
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
      // The included toolbar is found as a plain View first, so a missing include is reported
      // under toolbarLayout before its contents are examined.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's binding validates its own children and can throw with its own message,
      // separate from the one built below.
      ToolbarTransparentWithTitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleBinding.bind(toolbarLayout);

      id = R.id.tvBloodPressureAdd;
      AppCompatTextView tvBloodPressureAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodPressureAdd == null) {
        break missingId;
      }

      id = R.id.tvCurrentBloodPressure;
      AppCompatTextView tvCurrentBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBloodPressure == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // The cast requires a RelativeLayout root, consistent with getRoot's return type.
      return new ViewBloodPressureBinding((RelativeLayout) rootView, clProgress, lcBloodPressure,
          recycler, swipe, binding_toolbarLayout, tvBloodPressureAdd, tvCurrentBloodPressure,
          tvDate, tvWeightDesc, tvWeightTitle);
    }
    // Only reached by a break; id then holds the identifier of the view that was not found, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
