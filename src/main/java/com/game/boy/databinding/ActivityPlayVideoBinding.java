/*
 * Holds typed references to the eight required views of the activity_play_video layout, including
 * a timeline seek bar, two time labels and a CustomTextureView. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each view by id among the root's descendants and
 * returns a new instance only if every one is present. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.utils.CustomTextureView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPlayVideoBinding implements ViewBinding {
  /**
   * Root returned by getRoot(). It is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final LinearLayout llTimeline;

  @NonNull
  public final RelativeLayout rlVideoView;

  @NonNull
  public final SeekBar sbTimeline;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * findChildViewById is generic, so the cast to CustomTextureView happens when its result is
   * assigned. If this id is declared with any other view class, the lookup throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CustomTextureView videoView;

  private ActivityPlayVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivPlay,
      @NonNull LinearLayout llTimeline, @NonNull RelativeLayout rlVideoView,
      @NonNull SeekBar sbTimeline, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
      @NonNull CustomTextureView videoView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.llTimeline = llTimeline;
    this.rlVideoView = rlVideoView;
    this.sbTimeline = sbTimeline;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching. The caller decides where the root view
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create fitting layout params. Attaching happens
    // separately below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it holds exactly the id that
      // failed. For example, with ivPlay missing, the checks stop there and llTimeline and later
      // views are never searched.
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llTimeline;
      LinearLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
      if (llTimeline == null) {
        break missingId;
      }

      id = R.id.rlVideoView;
      RelativeLayout rlVideoView = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoView == null) {
        break missingId;
      }

      id = R.id.sbTimeline;
      SeekBar sbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (sbTimeline == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.videoView;
      CustomTextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all eight lookups succeed.
      return new ActivityPlayVideoBinding((ConstraintLayout) rootView, ivClose, ivPlay, llTimeline,
          rlVideoView, sbTimeline, tvCurrentTime, tvTotalTime, videoView);
    }
    // The numeric id is resolved to its resource name, so the message shows a readable id rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
