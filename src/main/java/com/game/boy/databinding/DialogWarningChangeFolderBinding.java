/*
 * Gives typed access to the dialog_warning_change_folder layout: a LinearLayout root with two
 * MaterialButtons and two TextViews. The inflate overloads create the view tree and pass its root
 * to bind. bind finds the four children by id in order, builds the holder when all are present,
 * and otherwise throws with the name of the first absent id.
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

public final class DialogWarningChangeFolderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so that is the required
   * root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnChangeFolder;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor, so the non-null guarantee on every field holds for any instance, since
   * only bind creates one.
   */
  private DialogWarningChangeFolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAdd, @NonNull MaterialButton btnChangeFolder,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnChangeFolder = btnChangeFolder;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningChangeFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attach, leaving the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningChangeFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the result is the layout root even when a parent is
    // given. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_warning_change_folder, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view is reported after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogWarningChangeFolderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step records its id first, so the break leaves id on the missing view. Example: with
    // btnAdd, btnChangeFolder and tvSubTitle found but tvTitle absent, id is R.id.tvTitle and the
    // message names tvTitle.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnChangeFolder;
      MaterialButton btnChangeFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeFolder == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a LinearLayout makes the cast
      // throw ClassCastException.
      return new DialogWarningChangeFolderBinding((LinearLayout) rootView, btnAdd, btnChangeFolder,
          tvSubTitle, tvTitle);
    }
    // Renders the numeric id as its package:type/entry resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
