/*
 * Wraps the layout_empty_action layout: a FrameLayout root holding two buttons, a message text, a
 * settings text and a container for an internet-required notice. Callers either inflate a fresh
 * tree or pass an existing root to bind. Both routes check all five children by ID before any
 * binding exists, so every public field is non-null on a returned object, and a missing child
 * stops construction with a NullPointerException naming its resource ID.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEmptyActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton action;

  @NonNull
  public final MaterialButton actionDisable;

  @NonNull
  public final LinearLayout llInternetRequired;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final AppCompatTextView tvSettings;

  private LayoutEmptyActionBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton action, @NonNull MaterialButton actionDisable,
      @NonNull LinearLayout llInternetRequired, @NonNull MaterialTextView message,
      @NonNull AppCompatTextView tvSettings) {
    this.rootView = rootView;
    this.action = action;
    this.actionDisable = actionDisable;
    this.llInternetRequired = llInternetRequired;
    this.message = message;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the caller must add the root itself, and it gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root stays the inflated FrameLayout. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_empty_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyActionBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.action;
      // The five lookups are independent, and their order only decides which ID is reported. For
      // example, with action and actionDisable present but llInternetRequired absent, the block
      // exits with id set to R.id.llInternetRequired.
      MaterialButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.actionDisable;
      MaterialButton actionDisable = ViewBindings.findChildViewById(rootView, id);
      if (actionDisable == null) {
        break missingId;
      }

      id = R.id.llInternetRequired;
      LinearLayout llInternetRequired = ViewBindings.findChildViewById(rootView, id);
      if (llInternetRequired == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppCompatTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      return new LayoutEmptyActionBinding((FrameLayout) rootView, action, actionDisable,
          llInternetRequired, message, tvSettings);
    }
    // Reached only by a break out of the labeled block, since the success path returns inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
