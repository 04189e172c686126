/*
 * Binds the loading_view_ds layout to typed fields. inflate builds the views and passes the root
 * to bind, which finds the close button, background and SpinKitView by id and casts each to its
 * type. The RelativeLayout root is exposed both through getRoot and as the layout field, so the
 * two name one object. A missing child makes bind throw before any binding is created.
 */
package co.solvaza.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gba.game.emulator.metaverse.R;

import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingViewDsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed only as View, so bind needs no cast for it and the layout may use any view class under
   * this id.
   */
  @NonNull
  public final View imgBackground;

  /**
   * Same instance as rootView, taken from the root rather than found by id, so it can never be
   * missing.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final SpinKitView spinKit;

  private LoadingViewDsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull View imgBackground, @NonNull RelativeLayout layout, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgBackground = imgBackground;
    this.layout = layout;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewDsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewDsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater does not attach; when attachToParent is true the root is added
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_view_ds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewDsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      View imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      // Taken between two lookups with no id check; a root that is not a RelativeLayout throws
      // ClassCastException here, after btnClose and imgBackground were already found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.spinKit;
      SpinKitView spinKit = (SpinKitView) ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      return new LoadingViewDsBinding((RelativeLayout) rootView, btnClose, imgBackground, layout,
          spinKit);
    }
    // Only reached through a break, so id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
