/*
 * Binds the download list item layout, whose root is a ConstraintLayout. It exposes a Material
 * card view held in the image field, a link image view and two text views. inflate builds the item
 * detached, optionally adds it to parent, and passes it to bind. bind resolves the four ids in
 * order and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutItemDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView image;

  @NonNull
  public final AppCompatImageView ivLink;

  @NonNull
  public final TextView tvAnother;

  @NonNull
  public final TextView tvTitle;

  private LayoutItemDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView image, @NonNull AppCompatImageView ivLink,
      @NonNull TextView tvAnother, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.image = image;
    this.ivLink = ivLink;
    this.tvAnother = tvAnother;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false defers the add; attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.layout_item_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDownloadBinding bind(@NonNull View rootView) {
    int id;
    // The image lookup is typed as MaterialCardView, so the view with that id must be a card; id
    // tracks each lookup so a break reports the failed one.
    missingId: {
      id = R.id.image;
      MaterialCardView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLink;
      AppCompatImageView ivLink = ViewBindings.findChildViewById(rootView, id);
      if (ivLink == null) {
        break missingId;
      }

      id = R.id.tvAnother;
      TextView tvAnother = ViewBindings.findChildViewById(rootView, id);
      if (tvAnother == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child resolves, so a wrong root type
      // gives ClassCastException.
      return new LayoutItemDownloadBinding((ConstraintLayout) rootView, image, ivLink, tvAnother,
          tvTitle);
    }
    // A missing tvTitle, for example, yields a message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
