/*
 * Binds dialog_bottom_sheet_guideline_cheat, whose ConstraintLayout root must contain one required
 * child, the close icon. Inflating runs through bind in the same way as binding an existing view,
 * so both paths apply the same checks.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of dialog_bottom_sheet_guideline_cheat.
 */
public final class DialogBottomSheetGuidelineCheatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  private DialogBottomSheetGuidelineCheatBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting layout params; attaching is done
    // separately below. Because of that, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_guideline_cheat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // With a single lookup, the only missing-view message bind can produce names ivClose. A root
    // that lacks that child ends at the throw below.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. A root of any other type, such as a LinearLayout,
      // makes this cast throw ClassCastException.
      return new DialogBottomSheetGuidelineCheatBinding((ConstraintLayout) rootView, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
