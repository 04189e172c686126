/*
 * Binds the store screen layout to typed references for its header images, title, description
 * lines, store list, bounce scroller, and privacy, terms and restore texts. Both inflate overloads
 * route the inflated root through bind. bind resolves all eighteen child views in a fixed order
 * and builds the binding only when every one is present. The first absent ID ends the chain and is
 * reported in the exception, so no instance exists with a missing field. getRoot returns the
 * ConstraintLayout the lookups were made against.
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

import com.xw.repo.widget.BounceScrollView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All view fields are final and set once in the constructor. None of them can be null, because
 * bind refuses to build an instance with a gap.
 */
public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCenter;

  /**
   * Typed as AppCompatTextView, and bind looks it up as that type, so the layout element under
   * this ID must be a text view.
   */
  @NonNull
  public final AppCompatTextView ivTitle;

  @NonNull
  public final LinearLayout llDescription;

  /**
   * bind reads this as a ConstraintLayout, so the layout element under this ID must be one or the
   * assignment fails.
   */
  @NonNull
  public final ConstraintLayout llPrivacyTerm;

  @NonNull
  public final RecyclerView rvStore;

  @NonNull
  public final BounceScrollView scroller;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDescription1;

  @NonNull
  public final AppCompatTextView tvDescription2;

  @NonNull
  public final AppCompatTextView tvDescription3;

  @NonNull
  public final AppCompatTextView tvDescription4;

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
  public final AppCompatTextView tvTermTitle;

  /**
   * Private, so instances come from bind. The parameter order must match both the assignments and
   * the call in bind.
   */
  private ActivityStoreBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCenter, @NonNull AppCompatTextView ivTitle,
      @NonNull LinearLayout llDescription, @NonNull ConstraintLayout llPrivacyTerm,
      @NonNull RecyclerView rvStore, @NonNull BounceScrollView scroller,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvDescription1,
      @NonNull AppCompatTextView tvDescription2, @NonNull AppCompatTextView tvDescription3,
      @NonNull AppCompatTextView tvDescription4, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvRestore1, @NonNull AppCompatTextView tvRestore2,
      @NonNull AppCompatTextView tvTerm, @NonNull AppCompatTextView tvTermDescription,
      @NonNull AppCompatTextView tvTermTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.ivTitle = ivTitle;
    this.llDescription = llDescription;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvStore = rvStore;
    this.scroller = scroller;
    this.tvCancel = tvCancel;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvDescription3 = tvDescription3;
    this.tvDescription4 = tvDescription4;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore1 = tvRestore1;
    this.tvRestore2 = tvRestore2;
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
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from a container are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the call returns the layout root for bind, since with true
    // LayoutInflater would return parent. Attachment then happens by hand below.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up so that the throw below can name it.
    int id;
    // Each null lookup breaks out of this block, skipping the constructor call and falling through
    // to the throw.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      AppCompatImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      AppCompatTextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llDescription;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llPrivacyTerm;
      ConstraintLayout llPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.rvStore;
      RecyclerView rvStore = ViewBindings.findChildViewById(rootView, id);
      if (rvStore == null) {
        break missingId;
      }

      id = R.id.scroller;
      // The lookup result is assigned to BounceScrollView, so the element under this ID must be
      // that class or a subclass, or a ClassCastException follows.
      BounceScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      id = R.id.tvDescription3;
      AppCompatTextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription3 == null) {
        break missingId;
      }

      id = R.id.tvDescription4;
      AppCompatTextView tvDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription4 == null) {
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

      id = R.id.tvTermTitle;
      AppCompatTextView tvTermTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermTitle == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout.
      return new ActivityStoreBinding((ConstraintLayout) rootView, ivBack, ivCenter, ivTitle,
          llDescription, llPrivacyTerm, rvStore, scroller, tvCancel, tvDescription1, tvDescription2,
          tvDescription3, tvDescription4, tvPrivacy, tvRestore1, tvRestore2, tvTerm,
          tvTermDescription, tvTermTitle);
    }
    // Example: if ivBack and ivCenter resolve but ivTitle does not, id is R.id.ivTitle here. The
    // message then ends with its resource name in package:id/ivTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here means callers never get a binding whose fields could be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
