/*
 * Gives typed access to the dialog_scan layout: a LinearLayout root holding two MaterialButtons
 * and two TextViews. Inflating goes through the three-argument overload, which hands the root to
 * bind. bind resolves the four ids in a set order and either returns a holder with all of them or
 * throws naming the first id it could not resolve.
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

public final class DialogScanBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It must be a LinearLayout, because bind casts to that type before
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeFolder;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after all four views were found, so every final field is non-null.
   */
  private DialogScanBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChangeFolder, @NonNull MaterialButton btnScan,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnChangeFolder = btnChangeFolder;
    this.btnScan = btnScan;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and the root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view handed to bind is the layout's own root,
    // never the parent.
    View root = inflater.inflate(R.layout.dialog_scan, parent, false);
    // A true attachToParent with a null parent fails at addView, so attaching requires a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is updated before each lookup, so on a break it names the absent view. Example: if
    // btnChangeFolder is missing, the block stops at the first step, the other three lookups are
    // skipped, and the error names btnChangeFolder.
    missingId: {
      id = R.id.btnChangeFolder;
      MaterialButton btnChangeFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeFolder == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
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

      // Only reached when all four lookups returned views. A non-LinearLayout root throws
      // ClassCastException here.
      return new DialogScanBinding((LinearLayout) rootView, btnChangeFolder, btnScan, tvSubTitle,
          tvTitle);
    }
    // Converts the failing numeric id into its package:type/entry name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
