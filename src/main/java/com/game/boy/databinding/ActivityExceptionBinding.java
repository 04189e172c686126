/*
 * Binds the activity_exception layout, rooted in a NestedScrollView, to a close button and two
 * text views. Both inflate overloads hand the inflated root to bind. bind resolves btnClose, text1
 * and text2 in that order. It throws an exception naming the first id it cannot find and never
 * returns a partial binding.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

public final class ActivityExceptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialTextView text1;

  @NonNull
  public final TextView text2;

  private ActivityExceptionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialTextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so bind always gets the layout root. Attaching
    // by hand below needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.activity_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExceptionBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.text1;
      // The generic lookup returns whatever type the assignment asks for. If the view with this id
      // is not a MaterialTextView, it fails here with a ClassCastException rather than the
      // missing-view error.
      MaterialTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new ActivityExceptionBinding((NestedScrollView) rootView, btnClose, text1, text2);
    }
    // Example: if btnClose and text1 resolve but text2 does not, id holds R.id.text2 and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
