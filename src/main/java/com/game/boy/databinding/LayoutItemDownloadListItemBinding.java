/*
 * Binds the layout_item_download_list_item layout. bind checks for four child views in a fixed
 * order and, when all exist, stores them with the ConstraintLayout root in final fields. The two
 * inflate overloads only load the layout and delegate to bind, so both paths apply the same check.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutItemDownloadListItemBinding implements ViewBinding {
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

  /**
   * The constructor is private, so a holder exists only after bind has found every view, which is
   * what lets each field be marked NonNull.
   */
  private LayoutItemDownloadListItemBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutItemDownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so its layout_width
    // and layout_height attributes are ignored until a container supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.layout_item_download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDownloadListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      MaterialCardView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The id variable is overwritten before each lookup, so on a break it names the view that
      // failed. For example, if image is found but ivLink is not, the exception names ivLink, and
      // tvAnother and tvTitle are never searched.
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

      return new LayoutItemDownloadListItemBinding((ConstraintLayout) rootView, image, ivLink,
          tvAnother, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
