/*
 * Binds the list-row layout, whose root is a ConstraintLayout, to six child views: two image-style
 * buttons, a toggle, an image and two Material text views. inflate builds the row detached,
 * optionally adds it to parent, and hands it to bind. bind resolves the children in a fixed order
 * and returns a binding only if all six are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGameListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnFavorite;

  @NonNull
  public final ToggleButton favoriteToggle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatImageView ivSubMenu;

  @NonNull
  public final MaterialTextView subtext;

  @NonNull
  public final MaterialTextView text;

  private LayoutGameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnFavorite, @NonNull ToggleButton favoriteToggle,
      @NonNull ImageView image, @NonNull AppCompatImageView ivSubMenu,
      @NonNull MaterialTextView subtext, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.favoriteToggle = favoriteToggle;
    this.image = image;
    this.ivSubMenu = ivSubMenu;
    this.subtext = subtext;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent's layout params but defers adding;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so breaking out of this block carries the absent
    // id to the error below. If image and ivSubMenu are both missing, only image is reported,
    // because it is looked up first.
    missingId: {
      id = R.id.btnFavorite;
      AppCompatImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.favorite_toggle;
      ToggleButton favoriteToggle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteToggle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivSubMenu;
      AppCompatImageView ivSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSubMenu == null) {
        break missingId;
      }

      id = R.id.subtext;
      MaterialTextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all six children resolve; any other
      // root type throws ClassCastException here.
      return new LayoutGameListBinding((ConstraintLayout) rootView, btnFavorite, favoriteToggle,
          image, ivSubMenu, subtext, text);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
