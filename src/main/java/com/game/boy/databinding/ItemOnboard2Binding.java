/*
 * Binds the R.layout.item_onboard2 tree to its title image and background image views. The inflate
 * overloads inflate the layout and defer to bind, which checks both IDs in order. On a missing
 * view it throws a NullPointerException with that view's resource name. An instance is made only
 * when both views exist and the root is a ConstraintLayout.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ItemOnboard2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imTitle;

  /**
   * Looked up through R.id.ob2_page_bg, so an error for this view names ob2_page_bg rather than
   * the field name.
   */
  @NonNull
  public final ImageView ob2PageBg;

  private ItemOnboard2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imTitle, @NonNull ImageView ob2PageBg) {
    this.rootView = rootView;
    this.imTitle = imTitle;
    this.ob2PageBg = ob2PageBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated item as the returned root; addView attaches it afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_onboard2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboard2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both views reports imTitle.
      id = R.id.imTitle;
      AppCompatImageView imTitle = ViewBindings.findChildViewById(rootView, id);
      if (imTitle == null) {
        break missingId;
      }

      id = R.id.ob2_page_bg;
      ImageView ob2PageBg = ViewBindings.findChildViewById(rootView, id);
      if (ob2PageBg == null) {
        break missingId;
      }

      return new ItemOnboard2Binding((ConstraintLayout) rootView, imTitle, ob2PageBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
