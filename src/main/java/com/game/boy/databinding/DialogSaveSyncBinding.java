/*
 * Gives typed access to the dialog_save_sync layout: its LinearLayout root, two MaterialButtons
 * and two TextViews. The inflate overloads create the tree and pass it to bind. bind checks the
 * four ids in order and builds the holder only if all are found, otherwise it throws naming the
 * first missing one.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

public final class DialogSaveSyncBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout, so a root of another type
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all four children confirmed non-null.
   */
  private DialogSaveSyncBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root stays detached and unparented.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root. Any attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_save_sync, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveSyncBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: if btnNo and btnYes are found but tvDescription is not, id holds R.id.tvDescription
    // at the break, tvTitle is never looked up, and the message names tvDescription.
    missingId: {
      id = R.id.btnNo;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded.
      return new DialogSaveSyncBinding((LinearLayout) rootView, btnNo, btnYes, tvDescription,
          tvTitle);
    }
    // Renders the missing id as its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
