/*
 * Binds a home section header, whose root is a ConstraintLayout, to two Material text views: a
 * title and a see-all label. inflate builds it detached, optionally adds it to parent, and hands
 * it to bind. bind resolves both ids or throws a NullPointerException naming the first one absent.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView seeAll;

  @NonNull
  public final MaterialTextView text;

  private LayoutHomeSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView seeAll, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.seeAll = seeAll;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent gives layout params only, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeSectionBinding bind(@NonNull View rootView) {
    int id;
    // seeAll is searched first; a break leaves id set to whichever lookup returned null.
    missingId: {
      id = R.id.seeAll;
      MaterialTextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutHomeSectionBinding((ConstraintLayout) rootView, seeAll, text);
    }
    // getResourceName maps the numeric id to its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
