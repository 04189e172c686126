/*
 * Holds typed references to the five required views of the activity_problem_report layout: an app
 * bar, a toolbar, a report button and two text views. Callers obtain an instance through inflate,
 * which inflates the layout and delegates to bind, or through bind directly on an existing tree.
 * bind returns only when every view is found, and otherwise throws naming the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityProblemReportBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot(). bind casts the given view to ConstraintLayout to fill
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablReport;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescriptionReport;

  @NonNull
  public final AppCompatTextView tvTitleReport;

  private ActivityProblemReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablReport, @NonNull MaterialButton btnReport,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDescriptionReport,
      @NonNull AppCompatTextView tvTitleReport) {
    this.rootView = rootView;
    this.ablReport = ablReport;
    this.btnReport = btnReport;
    this.toolbar = toolbar;
    this.tvDescriptionReport = tvDescriptionReport;
    this.tvTitleReport = tvTitleReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. When attachToParent is true, the addView call below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_problem_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step records the id before searching, so a break leaves id at the failing view. If
      // ablReport is missing, that is reported and the other four lookups never run.
      id = R.id.ablReport;
      AppBarLayout ablReport = ViewBindings.findChildViewById(rootView, id);
      if (ablReport == null) {
        break missingId;
      }

      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDescriptionReport;
      TextView tvDescriptionReport = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionReport == null) {
        break missingId;
      }

      id = R.id.tvTitleReport;
      AppCompatTextView tvTitleReport = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReport == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed.
      return new ActivityProblemReportBinding((ConstraintLayout) rootView, ablReport, btnReport,
          toolbar, tvDescriptionReport, tvTitleReport);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
