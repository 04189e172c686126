/*
 * Binds the R.layout.item_direct_store_ob tree, not a layout named after the class, to a radio
 * image and three text views. Each inflate overload ends in bind, which resolves ivRadio,
 * tvFormat, tvFreeTrial and tvPrice under the root, in that order. It throws a
 * NullPointerException naming the first absent one, so a returned binding has all four set.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gba.game.emulator.metaverse.R;

public final class ItemZennoToObBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRadio;

  @NonNull
  public final AppCompatTextView tvFormat;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvPrice;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private ItemZennoToObBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRadio, @NonNull AppCompatTextView tvFormat,
      @NonNull AppCompatTextView tvFreeTrial, @NonNull AppCompatTextView tvPrice) {
    this.rootView = rootView;
    this.ivRadio = ivRadio;
    this.tvFormat = tvFormat;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZennoToObBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZennoToObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource named here is what bind searches, so renaming or swapping it must keep
    // all four IDs inside.
    View root = inflater.inflate(R.layout.item_direct_store_ob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZennoToObBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup makes the error path report exactly the view that failed,
      // for example tvFreeTrial if the first two are found and it is not.
      id = R.id.ivRadio;
      AppCompatImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.tvFormat;
      AppCompatTextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind gets a view that is not a
      // ConstraintLayout.
      return new ItemZennoToObBinding((ConstraintLayout) rootView, ivRadio, tvFormat,
          tvFreeTrial, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
