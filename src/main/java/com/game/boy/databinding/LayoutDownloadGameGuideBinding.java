/*
 * Wraps the layout_download_game_guide layout, exposing a download button and a scroll view from
 * beneath its ConstraintLayout root. Every instance is made by bind, called either directly on an
 * existing view or after inflate. bind returns only when both children are found.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDownloadGameGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStartDownload;

  @NonNull
  public final ScrollView scrollView;

  private LayoutDownloadGameGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStartDownload, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnStartDownload = btnStartDownload;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the root rather than the parent. If attachToParent were
    // passed through instead, inflate would return parent and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.layout_download_game_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnStartDownload;
      // btnStartDownload is looked up before scrollView, so when both are absent the error names
      // btnStartDownload.
      MaterialButton btnStartDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDownload == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new LayoutDownloadGameGuideBinding((ConstraintLayout) rootView, btnStartDownload,
          scrollView);
    }
    // The resource name gives the message a readable ID instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
