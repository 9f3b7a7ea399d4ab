/*
 * Binds the view_analysis_list layout to typed references for a patient selector input field, an
 * empty-dataset container, a RecyclerView and a SwipeRefreshLayout. inflate creates the view from
 * R.layout.view_analysis_list and bind looks up the four ids in order. bind throws
 * NullPointerException naming the first absent id, or returns a holder with a LinearLayout root.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.ui.views.InputFieldView;

/**
 * Exposes the children as public final fields; instances come only from bind through the private
 * constructor.
 */
public final class ViewAnalysisListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputFieldView ifvPatientSelector;

  @NonNull
  public final LinearLayout llEmptyDataset;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Looked up as a separate child, so it must be a descendant of the LinearLayout root rather than
   * the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  private ViewAnalysisListBinding(@NonNull LinearLayout rootView,
      @NonNull InputFieldView ifvPatientSelector, @NonNull LinearLayout llEmptyDataset,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.ifvPatientSelector = ifvPatientSelector;
    this.llEmptyDataset = llEmptyDataset;
    this.recycler = recycler;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnalysisListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnalysisListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_analysis_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnalysisListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each stores its id before searching, so the message names
    // the first missing view.
    missingId: {
      id = R.id.ifvPatientSelector;
      InputFieldView ifvPatientSelector = ViewBindings.findChildViewById(rootView, id);
      if (ifvPatientSelector == null) {
        break missingId;
      }

      id = R.id.llEmptyDataset;
      LinearLayout llEmptyDataset = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyDataset == null) {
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

      // The layout root must be a LinearLayout, or this cast throws ClassCastException after all
      // four lookups succeed.
      return new ViewAnalysisListBinding((LinearLayout) rootView, ifvPatientSelector, llEmptyDataset,
          recycler, swipe);
    }
    // Example: if ifvPatientSelector, llEmptyDataset and recycler are found but swipe is not, id
    // is R.id.swipe and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
