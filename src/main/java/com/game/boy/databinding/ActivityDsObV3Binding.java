/*
 * Holds typed references to the views of the activity_ds_ob_v3 layout. The inflate methods inflate
 * that layout and pass its root to bind, and bind can also be called on a tree inflated elsewhere.
 * bind resolves all seventeen ids and only then calls the private constructor, so every public
 * field of a returned instance is set. getRoot hands back the same root that bind received, cast
 * to ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDsObV3Binding implements ViewBinding {
  /**
   * The view passed to bind, stored after a cast to ConstraintLayout and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatImageView ivOfflineTag;

  @NonNull
  public final AppCompatImageView ivTextTitle;

  @NonNull
  public final LinearLayout llDescription1;

  @NonNull
  public final LinearLayout llDescription2;

  /**
   * Typed as ConstraintLayout here, so the layout must declare llPrivacyTerm as one; otherwise the
   * assignment from findChildViewById in bind raises a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llPrivacyTerm;

  @NonNull
  public final RecyclerView rvDsOb;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvRestore1;

  @NonNull
  public final AppCompatTextView tvRestore2;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvTrial;

  /**
   * Separate from tvTrial; both ids must exist in the layout, or bind fails.
   */
  @NonNull
  public final AppCompatTextView tvTrialV34;

  /**
   * Held as a plain View, so any view type in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewRatio;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it just stores the
   * arguments.
   */
  private ActivityDsObV3Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivHeader, @NonNull AppCompatImageView ivOfflineTag,
      @NonNull AppCompatImageView ivTextTitle, @NonNull LinearLayout llDescription1,
      @NonNull LinearLayout llDescription2, @NonNull ConstraintLayout llPrivacyTerm,
      @NonNull RecyclerView rvDsOb, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvPrivacy, @NonNull AppCompatTextView tvRestore1,
      @NonNull AppCompatTextView tvRestore2, @NonNull AppCompatTextView tvTerm,
      @NonNull AppCompatTextView tvTermDescription, @NonNull AppCompatTextView tvTrial,
      @NonNull AppCompatTextView tvTrialV34, @NonNull View viewRatio) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHeader = ivHeader;
    this.ivOfflineTag = ivOfflineTag;
    this.ivTextTitle = ivTextTitle;
    this.llDescription1 = llDescription1;
    this.llDescription2 = llDescription2;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvDsOb = rvDsOb;
    this.tvCancel = tvCancel;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore1 = tvRestore1;
    this.tvRestore2 = tvRestore2;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTrial = tvTrial;
    this.tvTrialV34 = tvTrialV34;
    this.viewRatio = viewRatio;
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
  public static ActivityDsObV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and adds the view by hand when attachToParent is true;
   * parent is still passed so the root gets layout params built for that parent. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityDsObV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ds_ob_v3, parent, false);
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
  public static ActivityDsObV3Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still in "id".
    int id;
    missingId: {
      // Ids are checked in field order, so if ivHeader and viewRatio are both absent, only
      // ivHeader is reported.
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ivOfflineTag;
      AppCompatImageView ivOfflineTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineTag == null) {
        break missingId;
      }

      id = R.id.ivTextTitle;
      AppCompatImageView ivTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTextTitle == null) {
        break missingId;
      }

      id = R.id.llDescription1;
      LinearLayout llDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (llDescription1 == null) {
        break missingId;
      }

      id = R.id.llDescription2;
      LinearLayout llDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (llDescription2 == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      ConstraintLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.rvDsOb;
      RecyclerView rvDsOb = ViewBindings.findChildViewById(rootView, id);
      if (rvDsOb == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRestore1;
      AppCompatTextView tvRestore1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore1 == null) {
        break missingId;
      }

      id = R.id.tvRestore2;
      AppCompatTextView tvRestore2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore2 == null) {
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

      id = R.id.tvTrialV34;
      AppCompatTextView tvTrialV34 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialV34 == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, all seventeen views are known to be non-null and
      // the constructor below runs.
      id = R.id.viewRatio;
      View viewRatio = ViewBindings.findChildViewById(rootView, id);
      if (viewRatio == null) {
        break missingId;
      }

      return new ActivityDsObV3Binding((ConstraintLayout) rootView, ivBack, ivHeader, ivOfflineTag,
          ivTextTitle, llDescription1, llDescription2, llPrivacyTerm, rvDsOb, tvCancel, tvPrivacy,
          tvRestore1, tvRestore2, tvTerm, tvTermDescription, tvTrial, tvTrialV34, viewRatio);
    }
    // Reached only through a break. For example, if the first six lookups succeed and
    // llPrivacyTerm is missing, id still holds R.id.llPrivacyTerm, and getResourceName supplies
    // its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
