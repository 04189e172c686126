/*
 * Binds a layout that is inflated straight into a caller-supplied parent, exposing one image view
 * and two Material text views. inflate adds the layout's views to parent and then bind searches
 * parent for each child id, so getRoot returns the parent itself. If a child id is not found, bind
 * throws a NullPointerException that names that id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGameContentTextsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivSubMenu;

  @NonNull
  public final MaterialTextView subtext;

  @NonNull
  public final MaterialTextView text;

  private LayoutGameContentTextsBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivSubMenu, @NonNull MaterialTextView subtext,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.ivSubMenu = ivSubMenu;
    this.subtext = subtext;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameContentTextsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the new views to parent,
    // which is why bind receives parent rather than an inflated root.
    inflater.inflate(R.layout.layout_game_content_texts, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutGameContentTextsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed; a missing
    // subtext gives a message ending in id/subtext.
    missingId: {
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

      return new LayoutGameContentTextsBinding(rootView, ivSubMenu, subtext, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
