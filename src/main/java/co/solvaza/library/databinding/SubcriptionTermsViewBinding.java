/*
 * Binds the subcription_terms_view layout, a ConstraintLayout root, to six typed child fields: two
 * RippleView wrappers and four text views. inflate builds the views, optionally attaches them to a
 * parent, and passes the root to bind. bind looks up the children in declaration order and stops
 * at the first absent one, throwing a NullPointerException with its resource name, so a returned
 * binding holds no nulls.
 */
package co.solvaza.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gba.game.emulator.metaverse.R;

import com.andexert.library.RippleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubcriptionTermsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a RippleView, not a text view; bind casts the found view to RippleView, so the layout
   * must declare that class under this id.
   */
  @NonNull
  public final RippleView privacyPolicyTextView;

  @NonNull
  public final AppCompatTextView subscriptionTermsTextView;

  /**
   * Also a RippleView despite its name; text belongs to the separate AppCompatTextView fields.
   */
  @NonNull
  public final RippleView termAndConditionsTextView;

  @NonNull
  public final AppCompatTextView termTextView;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvTerm;

  private SubcriptionTermsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleView privacyPolicyTextView, @NonNull AppCompatTextView subscriptionTermsTextView,
      @NonNull RippleView termAndConditionsTextView, @NonNull AppCompatTextView termTextView,
      @NonNull AppCompatTextView tvPrivacy, @NonNull AppCompatTextView tvTerm) {
    this.rootView = rootView;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.subscriptionTermsTextView = subscriptionTermsTextView;
    this.termAndConditionsTextView = termAndConditionsTextView;
    this.termTextView = termTextView;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubcriptionTermsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubcriptionTermsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is deferred; with attachToParent true a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.subcription_terms_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubcriptionTermsViewBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups follow the same pattern: set id, find, break on null. With the first two present
    // and the third missing, id ends as termAndConditionsTextView and that name appears in the
    // message.
    missingId: {
      id = R.id.privacyPolicyTextView;
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-id exception.
      RippleView privacyPolicyTextView = (RippleView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsTextView;
      AppCompatTextView subscriptionTermsTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsTextView == null) {
        break missingId;
      }

      id = R.id.termAndConditionsTextView;
      RippleView termAndConditionsTextView = (RippleView) ViewBindings.findChildViewById(rootView, id);
      if (termAndConditionsTextView == null) {
        break missingId;
      }

      id = R.id.termTextView;
      AppCompatTextView termTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (termTextView == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      AppCompatTextView tvPrivacy = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      AppCompatTextView tvTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a ConstraintLayout fails only after all six
      // children were found.
      return new SubcriptionTermsViewBinding((ConstraintLayout) rootView, privacyPolicyTextView,
          subscriptionTermsTextView, termAndConditionsTextView, termTextView, tvPrivacy, tvTerm);
    }
    // Reached only through a break, so id is the last id assigned before the failed lookup, never
    // a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
