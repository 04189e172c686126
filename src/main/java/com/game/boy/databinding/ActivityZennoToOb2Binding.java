/*
 * Gives typed access to the views of the activity_direct_store_ob2 layout, including a
 * RecyclerView and a BounceScrollView. inflate builds the tree from that layout and hands its root
 * to bind. bind finds twelve required children by id and only then calls the private constructor,
 * so every public field of a returned binding is non-null. The root view itself is kept apart from
 * the children and is what getRoot returns. If any child is absent, bind throws and no binding is
 * created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.xw.repo.widget.BounceScrollView;

import gba.game.emulator.metaverse.R;

public final class ActivityZennoToOb2Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that class; a tree with
   * another root type fails that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivOb;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  @NonNull
  public final RecyclerView rvDsOb2;

  @NonNull
  public final BounceScrollView scroller;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final AppCompatTextView tvTerm;

  @NonNull
  public final AppCompatTextView tvTermDescription;

  @NonNull
  public final AppCompatTextView tvTermTitle;

  /**
   * Called only from bind, once all twelve lookups have returned views.
   */
  private ActivityZennoToOb2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull MaterialButton btnNext,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivOb,
      @NonNull LinearLayout llPrivacyTerm, @NonNull RecyclerView rvDsOb2,
      @NonNull BounceScrollView scroller, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvRestore, @NonNull AppCompatTextView tvTerm,
      @NonNull AppCompatTextView tvTermDescription, @NonNull AppCompatTextView tvTermTitle) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivOb = ivOb;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvDsOb2 = rvDsOb2;
    this.scroller = scroller;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTermTitle = tvTermTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZennoToOb2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZennoToOb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root instead of
    // parent, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_direct_store_ob2, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each child in a fixed order and stops at the first one absent. If only rvDsOb2 is
   * missing, the six views before it are found, id is left as R.id.rvDsOb2, and the message names
   * rvDsOb2 even if scroller or later views are missing as well.
   */
  @NonNull
  public static ActivityZennoToOb2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // findChildViewById searches below rootView, so an id that matches only the root itself is
      // not found.
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivOb;
      AppCompatImageView ivOb = ViewBindings.findChildViewById(rootView, id);
      if (ivOb == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.rvDsOb2;
      RecyclerView rvDsOb2 = ViewBindings.findChildViewById(rootView, id);
      if (rvDsOb2 == null) {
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

      id = R.id.tvRestore;
      AppCompatTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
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

      id = R.id.tvTermTitle;
      AppCompatTextView tvTermTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermTitle == null) {
        break missingId;
      }

      // The cast happens only after every lookup has passed. A wrong root type therefore surfaces
      // as ClassCastException here, not as the missing-view error.
      return new ActivityZennoToOb2Binding((ConstraintLayout) rootView, bottomView, btnNext,
          ivBack, ivOb, llPrivacyTerm, rvDsOb2, scroller, tvPrivacy, tvRestore, tvTerm,
          tvTermDescription, tvTermTitle);
    }
    // Only a break leads here, so id is the first absent view; its resource name, in
    // package:type/name form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
