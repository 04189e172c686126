/*
 * Gives typed access to the dialog_remove_ads layout: a ConstraintLayout root and thirteen named
 * children, among them a BlurView, two Guidelines and the price text views. Either inflate
 * overload creates the tree and hands its root to bind. bind finds each child by id in declaration
 * order and constructs the holder only when all thirteen are present. Otherwise it throws with the
 * resource name of the first id it failed to find. Afterwards the public final fields and getRoot
 * are the way in.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import gba.game.emulator.metaverse.R;

public final class DialogRemoveAdsBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts whatever view it receives to ConstraintLayout, so
   * the root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * BlurView is only located here; nothing in this class configures it. Like every other field it
   * is final and non-null once the constructor has run.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final AppCompatImageButton btnOk;

  @NonNull
  public final ConstraintLayout clRemoveAds;

  @NonNull
  public final Guideline gl125;

  @NonNull
  public final Guideline gl77;

  @NonNull
  public final AppCompatImageView ivBlur;

  @NonNull
  public final AppCompatImageView ivCCTV;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivRemoveAds;

  @NonNull
  public final LinearLayoutCompat llPrice;

  @NonNull
  public final AppCompatTextView tvOldPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup succeeded, so all fourteen arguments are
   * non-null.
   */
  private DialogRemoveAdsBinding(@NonNull ConstraintLayout rootView, @NonNull BlurView blurView,
      @NonNull AppCompatImageButton btnOk, @NonNull ConstraintLayout clRemoveAds,
      @NonNull Guideline gl125, @NonNull Guideline gl77, @NonNull AppCompatImageView ivBlur,
      @NonNull AppCompatImageView ivCCTV, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivRemoveAds, @NonNull LinearLayoutCompat llPrice,
      @NonNull AppCompatTextView tvOldPrice, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnOk = btnOk;
    this.clRemoveAds = clRemoveAds;
    this.gl125 = gl125;
    this.gl77 = gl77;
    this.ivBlur = ivBlur;
    this.ivCCTV = ivCCTV;
    this.ivClose = ivClose;
    this.ivRemoveAds = ivRemoveAds;
    this.llPrice = llPrice;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, which leaves the root free for the
    // caller to place, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned root is the layout's top view and not the
    // parent. The parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_remove_ads, parent, false);
    // Attaching needs a real parent: true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before lookups start, so a failed bind can leave a half-usable view
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each id is stored before its lookup, so the break leaves id on the missing view. Example: if
    // only tvTitle, the last lookup, is absent, the twelve earlier views are all found first, id
    // equals R.id.tvTitle when the block is left, and the error names tvTitle.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatImageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clRemoveAds;
      ConstraintLayout clRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (clRemoveAds == null) {
        break missingId;
      }

      id = R.id.gl125;
      Guideline gl125 = ViewBindings.findChildViewById(rootView, id);
      if (gl125 == null) {
        break missingId;
      }

      id = R.id.gl77;
      Guideline gl77 = ViewBindings.findChildViewById(rootView, id);
      if (gl77 == null) {
        break missingId;
      }

      id = R.id.ivBlur;
      AppCompatImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.ivCCTV;
      AppCompatImageView ivCCTV = ViewBindings.findChildViewById(rootView, id);
      if (ivCCTV == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRemoveAds;
      AppCompatImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayoutCompat llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppCompatTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass. A root that is not a ConstraintLayout makes
      // this cast throw ClassCastException instead of the missing-view error.
      return new DialogRemoveAdsBinding((ConstraintLayout) rootView, blurView, btnOk, clRemoveAds,
          gl125, gl77, ivBlur, ivCCTV, ivClose, ivRemoveAds, llPrice, tvOldPrice, tvPrice, tvTitle);
    }
    // Converts the failing numeric id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
