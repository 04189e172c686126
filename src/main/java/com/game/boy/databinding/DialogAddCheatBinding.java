/*
 * Binds the dialog_add_cheat layout and exposes its save button, two edit fields, close icon and
 * three labels as final fields. The two inflate methods inflate the layout and hand its
 * ConstraintLayout root to bind. bind looks up each child in a fixed order and either builds the
 * binding with all seven or throws for the first one it cannot find. bind can also be called on a
 * view inflated elsewhere, as long as its root is a ConstraintLayout that contains those ids.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of dialog_add_cheat.
 */
public final class DialogAddCheatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * bind looks up this editable field before etCheatName, so when both are missing the error names
   * etCheatCode.
   */
  @NonNull
  public final AppCompatEditText etCheatCode;

  @NonNull
  public final AppCompatEditText etCheatName;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvCheatCode;

  @NonNull
  public final AppCompatTextView tvCheatName;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogAddCheatBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnSave, @NonNull AppCompatEditText etCheatCode, @NonNull AppCompatEditText etCheatName, @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvCheatCode, @NonNull AppCompatTextView tvCheatName, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etCheatCode = etCheatCode;
    this.etCheatName = etCheatName;
    this.ivClose = ivClose;
    this.tvCheatCode = tvCheatCode;
    this.tvCheatName = tvCheatName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root matching layout params. The root is attached below,
    // and only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_cheat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCheatBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Every null result leaves the block by break and skips the constructor call, so the
    // constructor never receives a null. The id assigned last is the one reported. For example, if
    // btnSave and both edit fields are found but the close icon is not, the error reports
    // R.id.ivClose.
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etCheatCode;
      AppCompatEditText etCheatCode = ViewBindings.findChildViewById(rootView, id);
      if (etCheatCode == null) {
        break missingId;
      }

      id = R.id.etCheatName;
      AppCompatEditText etCheatName = ViewBindings.findChildViewById(rootView, id);
      if (etCheatName == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvCheatCode;
      AppCompatTextView tvCheatCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCheatCode == null) {
        break missingId;
      }

      id = R.id.tvCheatName;
      AppCompatTextView tvCheatName = ViewBindings.findChildViewById(rootView, id);
      if (tvCheatName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogAddCheatBinding((ConstraintLayout) rootView, btnSave, etCheatCode, etCheatName, ivClose, tvCheatCode, tvCheatName, tvTitle);
    }
    // The message joins the fixed prefix with the resource name of id. The exception is a
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
