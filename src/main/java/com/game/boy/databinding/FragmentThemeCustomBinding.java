/*
 * Binds the custom-theme layout, a ConstraintLayout with one required TextView, tvDescription. The
 * inflate overloads create the root and pass it to bind, which either builds the holder or throws
 * with the missing view's resource name.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_theme_custom.
 */
public final class FragmentThemeCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null: bind never reaches the constructor without it.
   */
  @NonNull
  public final TextView tvDescription;

  private FragmentThemeCustomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and returned as is. With attachToParent true, parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_theme_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeCustomBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // The labelled block lets a failed lookup skip the return by breaking out.
    missingId: {
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Casts the root, so bind accepts only a ConstraintLayout root.
      return new FragmentThemeCustomBinding((ConstraintLayout) rootView, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
