/*
 * Binds a layout that is merged into a caller-supplied parent, exposing a constraint layout, an
 * image view and a text view found by id under that parent. The parent doubles as the binding's
 * root, and bind throws a NullPointerException naming the first required id that is absent.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGameGridContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clGameContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvNew;

  private LayoutGameGridContentBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clGameContent, @NonNull ImageView image, @NonNull TextView tvNew) {
    this.rootView = rootView;
    this.clGameContent = clGameContent;
    this.image = image;
    this.tvNew = tvNew;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameGridContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations do not stop a null at run time, so parent is checked explicitly before inflating
    // into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attach flag a non-null root means the views are attached to parent, so the
    // lookups must search parent.
    inflater.inflate(R.layout.layout_game_grid_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutGameGridContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; id keeps that miss for the error
    // message.
    missingId: {
      id = R.id.clGameContent;
      ConstraintLayout clGameContent = ViewBindings.findChildViewById(rootView, id);
      if (clGameContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvNew;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      return new LayoutGameGridContentBinding(rootView, clGameContent, image, tvNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
