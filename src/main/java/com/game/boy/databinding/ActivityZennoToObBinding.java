/*
 * Binds the views of the activity_direct_store_ob layout to typed public fields, among them a
 * RecyclerView, a BounceScrollView and two description texts. inflate creates the tree from that
 * layout and passes the root to bind. bind may also be given a tree inflated by other code. It
 * looks up fourteen required children in a fixed order and builds the binding only when all are
 * present, so each public field is non-null for the binding's life. getRoot returns the root that
 * bind received, cast to ConstraintLayout.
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

public final class ActivityZennoToObBinding implements ViewBinding {
  /**
   * Holds the root bind was given; it is not among the fourteen children found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivOb;

  @NonNull
  public final LinearLayout llDescription;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  @NonNull
  public final RecyclerView rvDsOb;

  @NonNull
  public final BounceScrollView scroller;

  @NonNull
  public final AppCompatTextView tvDescription1;

  @NonNull
  public final AppCompatTextView tvDescription2;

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
   * Reached only from bind after each of the fourteen lookups has returned a view, so every field
   * assigned here is non-null.
   */
  private ActivityZennoToObBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivOb, @NonNull LinearLayout llDescription,
      @NonNull LinearLayout llPrivacyTerm, @NonNull RecyclerView rvDsOb,
      @NonNull BounceScrollView scroller, @NonNull AppCompatTextView tvDescription1,
      @NonNull AppCompatTextView tvDescription2, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvRestore, @NonNull AppCompatTextView tvTerm,
      @NonNull AppCompatTextView tvTermDescription, @NonNull AppCompatTextView tvTermTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivOb = ivOb;
    this.llDescription = llDescription;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvDsOb = rvDsOb;
    this.scroller = scroller;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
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
  public static ActivityZennoToObBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZennoToObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the returned view
    // is the layout root that bind expects, not parent.
    View root = inflater.inflate(R.layout.activity_direct_store_ob, parent, false);
    // A true attachToParent with a null parent fails on the next line, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before it runs, so when one fails, id names exactly that view. For
   * example, with btnNext, ivBack and ivOb present but llDescription absent, the block is left at
   * the fourth lookup and the error names llDescription, whatever the later views are.
   */
  @NonNull
  public static ActivityZennoToObBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Search covers the descendants of rootView. A rootView that is not a ViewGroup yields no
      // children, so this first lookup breaks out at once.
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

      id = R.id.llDescription;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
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

      id = R.id.tvDescription1;
      AppCompatTextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tvDescription2;
      AppCompatTextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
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

      // rootView is cast only here, after all lookups have succeeded. A non-ConstraintLayout root
      // therefore raises ClassCastException instead of the missing-view error.
      return new ActivityZennoToObBinding((ConstraintLayout) rootView, btnNext, ivBack, ivOb,
          llDescription, llPrivacyTerm, rvDsOb, scroller, tvDescription1, tvDescription2, tvPrivacy,
          tvRestore, tvTerm, tvTermDescription, tvTermTitle);
    }
    // getResourceName expands the failing id into its package:type/name form. The thrown exception
    // is a NullPointerException carrying that name, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
