/*
 * Binds the layout_item_save_state layout. Three of its four required views use framework ids from
 * android.R, and ivArrow uses an app id. bind checks them in the order icon, ivArrow, summary,
 * title, and returns a holder only when all four are present under the ConstraintLayout root.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class LayoutItemSaveStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private LayoutItemSaveStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull AppCompatImageView ivArrow, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivArrow = ivArrow;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSaveStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSaveStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_save_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSaveStateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // A framework id is looked up exactly like an app id; in the layout file it is written as
      // @android:id/icon.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutItemSaveStateBinding((ConstraintLayout) rootView, icon, ivArrow, summary,
          title);
    }
    // Framework ids resolve under the android package, so a missing summary view produces a
    // message ending in android:id/summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
