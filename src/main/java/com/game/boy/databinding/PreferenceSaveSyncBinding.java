/*
 * Binds a save-sync preference layout holding two AppCompatTextView children, tvLong and tvShort,
 * under a ConstraintLayout root. `inflate` builds the layout and passes its root to `bind`. `bind`
 * finds tvLong, then tvShort, and either constructs the binding or throws naming the first missing
 * id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceSaveSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvLong;

  @NonNull
  public final AppCompatTextView tvShort;

  private PreferenceSaveSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvLong, @NonNull AppCompatTextView tvShort) {
    this.rootView = rootView;
    this.tvLong = tvLong;
    this.tvShort = tvShort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params; attaching is done only by the addView below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_save_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSaveSyncBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      id = R.id.tvLong;
      // A missing tvLong breaks out at once, so tvShort is not checked and the message names
      // tvLong.
      AppCompatTextView tvLong = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvLong);
      if (tvLong == null) {
        break missingId;
      }

      id = R.id.tvShort;
      AppCompatTextView tvShort = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvShort);
      if (tvShort == null) {
        break missingId;
      }

      // Both text views exist here; the cast fails with ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new PreferenceSaveSyncBinding((ConstraintLayout) rootView, tvLong, tvShort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
