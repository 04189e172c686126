/*
 * Binds the header-plus-list screen. bind looks up six required children in a fixed order, turns
 * emptyView into its own LayoutEmptySimpleBinding, and builds the holder; inflate only creates the
 * ConstraintLayout root and feeds it to bind. The first missing view ends the lookups with a
 * NullPointerException that names it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_only_reyclerview.
 */
public final class FragmentOnlyReyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View; the included layout's views are reached through it.
   */
  @NonNull
  public final LayoutEmptySimpleBinding emptyView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView ivDisplaySort;

  @NonNull
  public final AppCompatImageView ivSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private FragmentOnlyReyclerviewBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutEmptySimpleBinding emptyView, @NonNull ConstraintLayout header, @NonNull AppCompatImageView ivDisplaySort, @NonNull AppCompatImageView ivSort, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.ivDisplaySort = ivDisplaySort;
    this.ivSort = ivSort;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, and adding it afterwards keeps
    // that so. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_only_reyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Lookups run in field order, so only the first absent id is reported. With header and tvTitle
    // both missing, the message names header.
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and may throw its own
      // missing-view error before header is looked up.
      LayoutEmptySimpleBinding binding_emptyView = LayoutEmptySimpleBinding.bind(emptyView);

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivDisplaySort;
      AppCompatImageView ivDisplaySort = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplaySort == null) {
        break missingId;
      }

      id = R.id.ivSort;
      AppCompatImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentOnlyReyclerviewBinding((ConstraintLayout) rootView, binding_emptyView, header, ivDisplaySort, ivSort, recyclerView, tvTitle);
    }
    // Only a break reaches this point, because a successful bind has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
