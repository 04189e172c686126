/*
 * Gives typed access to the fragment_cheats layout: a ConstraintLayout root with three
 * MaterialButtons, two nested ConstraintLayouts, an image, a RecyclerView and two text views. Both
 * inflate overloads build the tree and hand its root to bind. bind looks up the nine children by
 * id in declaration order. It constructs the holder only when all are found, otherwise it throws
 * naming the first absent id. Callers then work through the public final fields and getRoot.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

public final class FragmentCheatsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to ConstraintLayout, so the root must be
   * of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final, set once by the constructor, and non-null, because construction
   * happens only after all nine lookups succeed.
   */
  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnAddNewCode;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clListCheat;

  @NonNull
  public final AppCompatImageView ivEmpty;

  /**
   * Only located here. No adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rvCheat;

  @NonNull
  public final AppCompatTextView tvEdit;

  @NonNull
  public final AppCompatTextView tvYourList;

  /**
   * Private, so bind is the single entry point and the all-found rule always holds for the fields.
   */
  private FragmentCheatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAdd, @NonNull MaterialButton btnAddNewCode,
      @NonNull MaterialButton btnApply, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clListCheat, @NonNull AppCompatImageView ivEmpty,
      @NonNull RecyclerView rvCheat, @NonNull AppCompatTextView tvEdit,
      @NonNull AppCompatTextView tvYourList) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddNewCode = btnAddNewCode;
    this.btnApply = btnApply;
    this.clEmpty = clEmpty;
    this.clListCheat = clListCheat;
    this.ivEmpty = ivEmpty;
    this.rvCheat = rvCheat;
    this.tvEdit = tvEdit;
    this.tvYourList = tvYourList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the view passed to bind is the layout root, not the
    // parent. The parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_cheats, parent, false);
    // Attaching needs a real container: true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheatsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves it on the view that was absent. Example: if
    // the first six views are found but rvCheat is not, id is R.id.rvCheat, tvEdit and tvYourList
    // are never looked up, and the error names rvCheat.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnAddNewCode;
      MaterialButton btnAddNewCode = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewCode == null) {
        break missingId;
      }

      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.clEmpty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.clListCheat;
      ConstraintLayout clListCheat = ViewBindings.findChildViewById(rootView, id);
      if (clListCheat == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rvCheat;
      RecyclerView rvCheat = ViewBindings.findChildViewById(rootView, id);
      if (rvCheat == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      AppCompatTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvYourList;
      AppCompatTextView tvYourList = ViewBindings.findChildViewById(rootView, id);
      if (tvYourList == null) {
        break missingId;
      }

      // Reached only after all nine checks pass. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentCheatsBinding((ConstraintLayout) rootView, btnAdd, btnAddNewCode, btnApply,
          clEmpty, clListCheat, ivEmpty, rvCheat, tvEdit, tvYourList);
    }
    // getResourceName turns the failing id into its package:type/entry form, so the message names
    // the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
