/*
 * Binds the user-guide layout, a LinearLayout root with a report button and three text views.
 * inflate creates the root, and bind looks the four children up in order, building the holder once
 * all are found. A missing child stops the lookups at once with a NullPointerException naming it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.button.MaterialButton;

import gba.game.emulator.metaverse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_user_guide.
 */
public final class FragmentUserGuideBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null, like every public view field here, because bind throws before construction when a
   * view is absent.
   */
  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final AppCompatTextView tvDownLoad;

  @NonNull
  public final AppCompatTextView tvSupport;

  @NonNull
  public final AppCompatTextView tvThemes;

  private FragmentUserGuideBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnReport, @NonNull AppCompatTextView tvDownLoad, @NonNull AppCompatTextView tvSupport, @NonNull AppCompatTextView tvThemes) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.tvDownLoad = tvDownLoad;
    this.tvSupport = tvSupport;
    this.tvThemes = tvThemes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root. parent supplies only
    // layout params, unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.fragment_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserGuideBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Checks run btnReport, tvDownLoad, tvSupport, tvThemes. If tvSupport is absent, tvThemes is
    // never looked up and the message names tvSupport.
    missingId: {
      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.tvDownLoad;
      AppCompatTextView tvDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvDownLoad == null) {
        break missingId;
      }

      id = R.id.tvSupport;
      AppCompatTextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      id = R.id.tvThemes;
      AppCompatTextView tvThemes = ViewBindings.findChildViewById(rootView, id);
      if (tvThemes == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new FragmentUserGuideBinding((LinearLayout) rootView, btnReport, tvDownLoad, tvSupport, tvThemes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
