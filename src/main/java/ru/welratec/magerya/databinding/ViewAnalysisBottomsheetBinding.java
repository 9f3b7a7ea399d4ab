/*
 * Binds the view_analysis_bottomsheet layout to typed references for a select button, a progress
 * bar, empty-result and loader containers, a RecyclerView, a swipe indicator image and two text
 * views. inflate creates the view from R.layout.view_analysis_bottomsheet and bind resolves the
 * children by id in declaration order. rootContainer is the root view itself rather than a
 * looked-up child. bind throws at the first missing id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welratec.magerya.R;

/**
 * View-биндинги листа "результатов анализа" (вью-объект)
 */
public final class ViewAnalysisBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSelect;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final LinearLayout llEmptyResult;

  @NonNull
  public final LinearLayout llLoader;

  /**
   * Not a child view: bind assigns the root itself, so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RecyclerView rvAnalysis;

  @NonNull
  public final AppCompatImageView swipeIndicator;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView tvUploadingProcess;

  private ViewAnalysisBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSelect, @NonNull ProgressBar clProgress,
      @NonNull LinearLayout llEmptyResult, @NonNull LinearLayout llLoader,
      @NonNull ConstraintLayout rootContainer, @NonNull RecyclerView rvAnalysis,
      @NonNull AppCompatImageView swipeIndicator, @NonNull AppCompatTextView tvTitle,
      @NonNull TextView tvUploadingProcess) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.clProgress = clProgress;
    this.llEmptyResult = llEmptyResult;
    this.llLoader = llLoader;
    this.rootContainer = rootContainer;
    this.rvAnalysis = rvAnalysis;
    this.swipeIndicator = swipeIndicator;
    this.tvTitle = tvTitle;
    this.tvUploadingProcess = tvUploadingProcess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnalysisBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnalysisBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it after an
    // unattached inflate.
    View root = inflater.inflate(R.layout.view_analysis_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnalysisBottomsheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, so on a break id names the first missing view.
    missingId: {
      // The layout id is btn_select while the field is btnSelect, so a rename on either side must
      // be mirrored by hand.
      id = R.id.btn_select;
      AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.llEmptyResult;
      LinearLayout llEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyResult == null) {
        break missingId;
      }

      id = R.id.llLoader;
      LinearLayout llLoader = ViewBindings.findChildViewById(rootView, id);
      if (llLoader == null) {
        break missingId;
      }

      // No lookup and no id update: the root is reused. A root of another type throws
      // ClassCastException at this point, before rvAnalysis and the later views are checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.rvAnalysis;
      RecyclerView rvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (rvAnalysis == null) {
        break missingId;
      }

      // Another snake_case layout id (swipe_indicator) mapped to a camelCase field.
      id = R.id.swipe_indicator;
      AppCompatImageView swipeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (swipeIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadingProcess;
      TextView tvUploadingProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingProcess == null) {
        break missingId;
      }

      // rootView is passed twice in effect, once as the private root and once as rootContainer;
      // the cast cannot fail here because the same cast already succeeded above.
      return new ViewAnalysisBottomsheetBinding((ConstraintLayout) rootView, btnSelect, clProgress,
          llEmptyResult, llLoader, rootContainer, rvAnalysis, swipeIndicator, tvTitle,
          tvUploadingProcess);
    }
    // Example: if every view up to rvAnalysis is found but swipe_indicator is not, id holds
    // R.id.swipe_indicator and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
