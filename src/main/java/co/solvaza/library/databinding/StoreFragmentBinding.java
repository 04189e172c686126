/*
 * Binds the store_fragment layout, a NestedScrollView root holding a plain view, a RecyclerView
 * and a LinearLayout, to typed fields. inflate builds the views, optionally attaches them, and
 * passes the root to bind. bind looks up the three children in a fixed order and throws on the
 * first one missing, so a returned binding has every field set.
 */
package co.solvaza.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Held as a plain View, so any view class under this id satisfies bind without a cast.
   */
  @NonNull
  public final View endSkuView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout subscriptionTermsView;

  private StoreFragmentBinding(@NonNull NestedScrollView rootView, @NonNull View endSkuView,
      @NonNull RecyclerView listView, @NonNull LinearLayout subscriptionTermsView) {
    this.rootView = rootView;
    this.endSkuView = endSkuView;
    this.listView = listView;
    this.subscriptionTermsView = subscriptionTermsView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching yields layout params suited to that parent;
    // the explicit addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.store_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: if several children are absent, the first one checked
      // here is the one named.
      id = R.id.endSkuView;
      View endSkuView = ViewBindings.findChildViewById(rootView, id);
      if (endSkuView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout throws ClassCastException instead of the
      // missing-id exception.
      id = R.id.subscriptionTermsView;
      LinearLayout subscriptionTermsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; the cast runs only after all three children are
      // found.
      return new StoreFragmentBinding((NestedScrollView) rootView, endSkuView, listView,
          subscriptionTermsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
