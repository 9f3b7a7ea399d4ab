/*
 * Binds the document-viewer layout: a LinearLayout root holding a progress bar, a PDFView and an
 * included toolbar with title and subtitle. inflate produces the tree, and bind resolves the three
 * children in order, wrapping the toolbar view in its own binding. The first absent child aborts
 * with a NullPointerException naming its id.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import ru.welratec.magerya.R;
import ru.welratec.magerya.common.databinding.ToolbarTransparentWithTitleSubtitleBinding;

public final class ViewDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  @NonNull
  public final PDFView pdfView;

  /**
   * Nested binding for the included toolbar, so its inner views are reached through this field.
   */
  @NonNull
  public final ToolbarTransparentWithTitleSubtitleBinding toolbarLayout;

  private ViewDocumentBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull PDFView pdfView,
      @NonNull ToolbarTransparentWithTitleSubtitleBinding toolbarLayout) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.pdfView = pdfView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_document, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order is clProgress, pdfView, then toolbarLayout; only the first absent one is reported.
    missingId: {
      id = R.id.clProgress;
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Called only once the toolbar view has been found, so the nested bind never receives null.
      ToolbarTransparentWithTitleSubtitleBinding binding_toolbarLayout = ToolbarTransparentWithTitleSubtitleBinding.bind(toolbarLayout);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ViewDocumentBinding((LinearLayout) rootView, clProgress, pdfView,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
