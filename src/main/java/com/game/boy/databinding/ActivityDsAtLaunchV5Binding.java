/*
 * Holds typed references to the views of the activity_ds_at_launch_v5 layout so callers can reach
 * them without their own lookups. Callers use one of the two inflate methods, which inflate the
 * layout and hand its root to bind, or call bind directly on a tree inflated elsewhere. bind looks
 * up every id, and only when all twelve are found does it call the private constructor, so every
 * public field of a returned instance is non-null. getRoot returns the same root view that bind
 * was given.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.xw.repo.widget.BounceScrollView;

import eightbitlab.com.blurview.BlurView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDsAtLaunchV5Binding implements ViewBinding {
  /**
   * The view passed to bind, stored after a cast to ConstraintLayout and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final BlurView bvSubTitle;

  @NonNull
  public final CardView cvSubTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  @NonNull
  public final RecyclerView rvDsOb;

  @NonNull
  public final BounceScrollView scroller;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvTrial;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it just stores the
   * arguments.
   */
  private ActivityDsAtLaunchV5Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull BlurView bvSubTitle, @NonNull CardView cvSubTitle,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
      @NonNull LinearLayout llPrivacyTerm, @NonNull RecyclerView rvDsOb,
      @NonNull BounceScrollView scroller, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription,
      @NonNull AppCompatTextView tvTrial) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.bvSubTitle = bvSubTitle;
    this.cvSubTitle = cvSubTitle;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvDsOb = rvDsOb;
    this.scroller = scroller;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTrial = tvTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root has no parent to build its layout params from
   * until the caller attaches the view.
   */
  @NonNull
  public static ActivityDsAtLaunchV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and adds the view by hand when attachToParent is true;
   * parent is still passed so the root gets layout params built for that parent. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityDsAtLaunchV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root that holds every id below. The root is cast without a check, so
   * a root of another type raises ClassCastException, but only after all lookups pass.
   */
  @NonNull
  public static ActivityDsAtLaunchV5Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still in "id".
    int id;
    missingId: {
      // Ids are checked in field order, so if both btnNext and tvTrial are absent, the error names
      // only btnNext.
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.bvSubTitle;
      BlurView bvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (bvSubTitle == null) {
        break missingId;
      }

      id = R.id.cvSubTitle;
      CardView cvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvSubTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.rvDsOb;
      RecyclerView rvDsOb = ViewBindings.findChildViewById(rootView, id);
      if (rvDsOb == null) {
        break missingId;
      }

      id = R.id.scroller;
      BounceScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      AppCompatTextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.tvTermDescription;
      AppCompatTextView tvTermDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTermDescription == null) {
        break missingId;
      }

      id = R.id.tvTrial;
      AppCompatTextView tvTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }

      return new ActivityDsAtLaunchV5Binding((ConstraintLayout) rootView, btnNext, bvSubTitle,
          cvSubTitle, ivBack, ivBackground, llPrivacyTerm, rvDsOb, scroller, tvPrivacy, tvTerm,
          tvTermDescription, tvTrial);
    }
    // Reached only through a break. For example, if btnNext is found but bvSubTitle is not, id
    // still holds R.id.bvSubTitle, and getResourceName gives its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
