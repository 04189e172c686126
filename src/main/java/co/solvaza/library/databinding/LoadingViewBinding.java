package co.solvaza.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import b8.LayoutIds;
import b8.ViewIds;

import t4.ViewBinding;
import t4.ViewBindings;

/**
 * Holds the views of the loading_view layout, with a ConstraintLayout root.
 */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView loadingTitleTextView;

  @NonNull
  public final ProgressBar progressView;

  private LoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView loadingTitleTextView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.loadingTitleTextView = loadingTitleTextView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent used only for layout params. Attaching is optional and
    // done below.
    View root = inflater.inflate(LayoutIds.loading_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the failure message can report which view is missing.
      id = ViewIds.loadingTitleTextView;
      AppCompatTextView loadingTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingTitleTextView == null) {
        break missingId;
      }

      id = ViewIds.progressView;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new LoadingViewBinding((ConstraintLayout) rootView, loadingTitleTextView, progressView
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
