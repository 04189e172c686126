/*
 * Binds the no-network layout. inflate always inflates without attaching, adds the root to the
 * parent only when asked, and hands it to bind. bind finds the retry button and wraps the root and
 * the button. If the button is missing, it throws with the button's resource name.
 */
package com.fenrelia.gopro.base_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_no_network.
 */
public final class ActivityNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTry;

  /**
   * Private, so an instance only comes from bind, after the lookup has succeeded.
   */
  private ActivityNoNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnTry) {
    this.rootView = rootView;
    this.btnTry = btnTry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added afterwards, because attaching while inflating would
    // return the parent and not the layout's root that bind needs.
    View root = inflater.inflate(R.layout.activity_no_network, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoNetworkBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // The labelled block lets a failed lookup break out to the shared error path below. Only a
    // full success returns from inside it.
    missingId: {
      id = R.id.btnTry;
      MaterialButton btnTry = ViewBindings.findChildViewById(rootView, id);
      if (btnTry == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException.
      return new ActivityNoNetworkBinding((ConstraintLayout) rootView, btnTry);
    }
    // getResourceName gives the "package:id/name" form, so the message ends in the missing view's
    // id name, such as id/btnTry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
