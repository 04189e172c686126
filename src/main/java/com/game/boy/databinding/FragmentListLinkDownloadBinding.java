/*
 * Binds the link-download list layout. inflate creates the ConstraintLayout root and passes it to
 * bind, which finds the one required RecyclerView and builds the holder, or throws with the
 * missing id's name.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_list_link_download.
 */
public final class FragmentListLinkDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null once built, since bind throws before construction if the view is absent.
   */
  @NonNull
  public final RecyclerView rvLinkDownLoad;

  private FragmentListLinkDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvLinkDownLoad) {
    this.rootView = rootView;
    this.rvLinkDownLoad = rvLinkDownLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListLinkDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListLinkDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root comes back. addView then attaches it only when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_link_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListLinkDownloadBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.rvLinkDownLoad;
      RecyclerView rvLinkDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (rvLinkDownLoad == null) {
        break missingId;
      }

      return new FragmentListLinkDownloadBinding((ConstraintLayout) rootView, rvLinkDownLoad);
    }
    // getResourceName turns the int id into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
