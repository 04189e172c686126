/*
 * Binds the layout_item_theme layout, holding a CardView, two image views and a name TextView
 * found under a ConstraintLayout root. Both inflate paths end in bind, so a layout missing any of
 * the four ids fails when the holder is created rather than later when a field is used.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class LayoutItemThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cTheme;

  @NonNull
  public final AppCompatImageView ivTheme;

  /**
   * tbTheme is typed as a plain ImageView while ivTheme is an AppCompatImageView. The declared
   * type decides which methods callers can use without casting.
   */
  @NonNull
  public final ImageView tbTheme;

  @NonNull
  public final TextView tvName;

  private LayoutItemThemeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cTheme,
      @NonNull AppCompatImageView ivTheme, @NonNull ImageView tbTheme, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cTheme = cTheme;
    this.ivTheme = ivTheme;
    this.tbTheme = tbTheme;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_theme, parent, false);
    // After this call the root is already a child of parent, so the caller must not add it again.
    // Adding a view that already has a parent throws IllegalStateException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemThemeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cTheme;
      CardView cTheme = ViewBindings.findChildViewById(rootView, id);
      if (cTheme == null) {
        break missingId;
      }

      id = R.id.ivTheme;
      AppCompatImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.tbTheme;
      ImageView tbTheme = ViewBindings.findChildViewById(rootView, id);
      if (tbTheme == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This line is reached only if all four lookups succeeded, so each local here is non-null.
      return new LayoutItemThemeBinding((ConstraintLayout) rootView, cTheme, ivTheme, tbTheme,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
