/*
 * Gives typed references to the dialog_trip_rating layout's LinearLayout root and its thirteen
 * required child views. The inflate overloads read the layout and hand its root to bind. bind
 * looks up every child by id and reaches the private constructor only when all are found;
 * otherwise it throws an exception naming the first absent id. Because all fields are final and
 * set once, a caller can keep the binding and read any field without null checks.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogTripRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitRating;

  @NonNull
  public final Button btnTip10;

  @NonNull
  public final Button btnTip20;

  @NonNull
  public final Button btnTipNone;

  @NonNull
  public final TextView chipCleanHelmet;

  @NonNull
  public final TextView chipPolite;

  /**
   * The five star views are held as separate fields rather than an array, so code that treats them
   * as a group has to collect them itself.
   */
  @NonNull
  public final TextView star1;

  @NonNull
  public final TextView star2;

  @NonNull
  public final TextView star3;

  @NonNull
  public final TextView star4;

  @NonNull
  public final TextView star5;

  @NonNull
  public final TextView tvRatingCaptainPrompt;

  @NonNull
  public final TextView tvRatingScoreLabel;

  /**
   * Only bind calls this, after checking each argument against null.
   */
  private DialogTripRatingBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmitRating,
      @NonNull Button btnTip10, @NonNull Button btnTip20, @NonNull Button btnTipNone,
      @NonNull TextView chipCleanHelmet, @NonNull TextView chipPolite, @NonNull TextView star1,
      @NonNull TextView star2, @NonNull TextView star3, @NonNull TextView star4,
      @NonNull TextView star5, @NonNull TextView tvRatingCaptainPrompt,
      @NonNull TextView tvRatingScoreLabel) {
    this.rootView = rootView;
    this.btnSubmitRating = btnSubmitRating;
    this.btnTip10 = btnTip10;
    this.btnTip20 = btnTip20;
    this.btnTipNone = btnTipNone;
    this.chipCleanHelmet = chipCleanHelmet;
    this.chipPolite = chipPolite;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.tvRatingCaptainPrompt = tvRatingCaptainPrompt;
    this.tvRatingScoreLabel = tvRatingScoreLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params and must be
    // placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attaching waits for the next
    // step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_trip_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a LinearLayout or if a found view does not match
   * its field's class, and NullPointerException if any of the thirteen ids is absent under
   * rootView.
   */
  @NonNull
  public static DialogTripRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it names the first view not found: if
    // star3 is missing, the message gives its name, and the lookups for star4, star5,
    // tvRatingCaptainPrompt and tvRatingScoreLabel never run.
    missingId: {
      id = R.id.btnSubmitRating;
      Button btnSubmitRating = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRating == null) {
        break missingId;
      }

      id = R.id.btnTip10;
      Button btnTip10 = ViewBindings.findChildViewById(rootView, id);
      if (btnTip10 == null) {
        break missingId;
      }

      id = R.id.btnTip20;
      Button btnTip20 = ViewBindings.findChildViewById(rootView, id);
      if (btnTip20 == null) {
        break missingId;
      }

      id = R.id.btnTipNone;
      Button btnTipNone = ViewBindings.findChildViewById(rootView, id);
      if (btnTipNone == null) {
        break missingId;
      }

      id = R.id.chipCleanHelmet;
      TextView chipCleanHelmet = ViewBindings.findChildViewById(rootView, id);
      if (chipCleanHelmet == null) {
        break missingId;
      }

      id = R.id.chipPolite;
      TextView chipPolite = ViewBindings.findChildViewById(rootView, id);
      if (chipPolite == null) {
        break missingId;
      }

      id = R.id.star1;
      TextView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      TextView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      TextView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      TextView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      TextView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.tvRatingCaptainPrompt;
      TextView tvRatingCaptainPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingCaptainPrompt == null) {
        break missingId;
      }

      id = R.id.tvRatingScoreLabel;
      TextView tvRatingScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingScoreLabel == null) {
        break missingId;
      }

      return new DialogTripRatingBinding((LinearLayout) rootView, btnSubmitRating, btnTip10,
          btnTip20, btnTipNone, chipCleanHelmet, chipPolite, star1, star2, star3, star4, star5,
          tvRatingCaptainPrompt, tvRatingScoreLabel);
    }
    // getResourceName gives the full package:type/entry form of the id, which is what the message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
