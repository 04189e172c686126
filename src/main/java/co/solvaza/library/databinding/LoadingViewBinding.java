/*
 * Binds the loading_view layout, a ConstraintLayout root holding a title text view and a
 * ProgressBar, to typed fields. The one-argument inflate delegates to the three-argument form with
 * no parent; that form inflates, optionally attaches, and passes the root to bind. bind looks up
 * both children by id and throws a NullPointerException naming the first one it cannot find.
 */
package co.solvaza.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, title first, so when both children are absent the error
      // names the title id.
      id = R.id.loadingTitleTextView;
      AppCompatTextView loadingTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingTitleTextView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root cast happens last; a root of another type throws ClassCastException here even
      // though both children were found.
      return new LoadingViewBinding((ConstraintLayout) rootView, loadingTitleTextView, progressView
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
