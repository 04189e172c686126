/*
 * Binds dialog_new_games: a done button, a FrameLayout banner holder and three text views under a
 * ConstraintLayout root. inflate only creates the root and optionally attaches it. bind then finds
 * all five children in field order and either returns a binding with every field set or throws,
 * naming the first missing id. Code holding a binding can therefore use every field without null
 * checks.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of dialog_new_games.
 */
public final class DialogNewGamesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  /**
   * This is a plain FrameLayout under the id layoutBanner. activity_theme binds the same id name
   * as a LayoutBannerAdsBinding, so the two layoutBanner fields have different types.
   */
  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final TextView tvFiles;

  @NonNull
  public final TextView tvGames;

  @NonNull
  public final TextView tvSomeProblem;

  private DialogNewGamesBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnDone, @NonNull FrameLayout layoutBanner, @NonNull TextView tvFiles, @NonNull TextView tvGames, @NonNull TextView tvSomeProblem) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutBanner = layoutBanner;
    this.tvFiles = tvFiles;
    this.tvGames = tvGames;
    this.tvSomeProblem = tvSomeProblem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root matching layout params without attaching it. Attaching happens
    // below and only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_new_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewGamesBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Each null breaks straight to the throw after the block, so later lookups are skipped. If
    // btnDone, layoutBanner, tvFiles and tvGames are found but tvSomeProblem is not, id ends as
    // R.id.tvSomeProblem, and that name is reported.
    missingId: {
      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.tvFiles;
      TextView tvFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvFiles == null) {
        break missingId;
      }

      id = R.id.tvGames;
      TextView tvGames = ViewBindings.findChildViewById(rootView, id);
      if (tvGames == null) {
        break missingId;
      }

      id = R.id.tvSomeProblem;
      TextView tvSomeProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvSomeProblem == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogNewGamesBinding((ConstraintLayout) rootView, btnDone, layoutBanner, tvFiles, tvGames, tvSomeProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
