/*
 * Binds the layout_download_link_guide layout, whose root is a ScrollView, to an offline tag image
 * and an info text view found under it. The rvLinkDownLoad field is not looked up by ID but is the
 * root itself, so it and getRoot refer to the same view. bind resolves children in order and
 * throws with the missing ID's resource name, while inflate only creates the tree and hands it to
 * bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDownloadLinkGuideBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView ivOfflineTag;

  @NonNull
  public final ScrollView rvLinkDownLoad;

  @NonNull
  public final AppCompatTextView tvInfo;

  private LayoutDownloadLinkGuideBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView ivOfflineTag, @NonNull ScrollView rvLinkDownLoad,
      @NonNull AppCompatTextView tvInfo) {
    this.rootView = rootView;
    this.ivOfflineTag = ivOfflineTag;
    this.rvLinkDownLoad = rvLinkDownLoad;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_download_link_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.ivOfflineTag;
      // If this lookup fails, id names ivOfflineTag and the root cast below is never reached.
      AppCompatImageView ivOfflineTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineTag == null) {
        break missingId;
      }

      // The root scroll view doubles as the link list container.
      ScrollView rvLinkDownLoad = (ScrollView) rootView;

      id = R.id.tvInfo;
      // The root cast just above needs no ID, so id goes straight from ivOfflineTag to tvInfo. A
      // root that is not a ScrollView throws ClassCastException there, not the missing-view
      // exception.
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The first and third arguments are the same ScrollView instance.
      return new LayoutDownloadLinkGuideBinding((ScrollView) rootView, ivOfflineTag, rvLinkDownLoad,
          tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
