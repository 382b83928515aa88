/*
 * Gives typed access to the seven child views of the activity_incoming_ride_pro layout, whose root
 * is a LinearLayout. inflate builds the layout, optionally adds it to a parent, and passes the
 * root to bind. bind finds each child by id in a fixed order and builds the binding only when all
 * of them exist. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

@SuppressWarnings("all")
public final class ActivityIncomingRideProBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAcceptOffer;

  @NonNull
  public final Button btnDeclineOffer;

  @NonNull
  public final ProgressBar progressProCountdown;

  @NonNull
  public final TextView tvOfferDropoff;

  @NonNull
  public final TextView tvOfferFare;

  @NonNull
  public final TextView tvOfferPickup;

  @NonNull
  public final TextView tvProCountdown;

  /**
   * Private so instances come only from bind, which has already checked each view against null.
   */
  private ActivityIncomingRideProBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAcceptOffer, @NonNull Button btnDeclineOffer,
      @NonNull ProgressBar progressProCountdown, @NonNull TextView tvOfferDropoff,
      @NonNull TextView tvOfferFare, @NonNull TextView tvOfferPickup,
      @NonNull TextView tvProCountdown) {
    this.rootView = rootView;
    this.btnAcceptOffer = btnAcceptOffer;
    this.btnDeclineOffer = btnDeclineOffer;
    this.progressProCountdown = progressProCountdown;
    this.tvOfferDropoff = tvOfferDropoff;
    this.tvOfferFare = tvOfferFare;
    this.tvOfferPickup = tvOfferPickup;
    this.tvProCountdown = tvProCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomingRideProBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is created detached and without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingRideProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. The parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_incoming_ride_pro, parent, false);
    // Uses addView on parent, so a null parent together with attachToParent true is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomingRideProBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Because id is updated before each lookup, a layout missing both tvOfferFare and
    // tvProCountdown reports tvOfferFare, the one checked earlier.
    missingId: {
      id = R.id.btnAcceptOffer;
      Button btnAcceptOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptOffer == null) {
        break missingId;
      }

      id = R.id.btnDeclineOffer;
      Button btnDeclineOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclineOffer == null) {
        break missingId;
      }

      id = R.id.progressProCountdown;
      ProgressBar progressProCountdown = ViewBindings.findChildViewById(rootView, id);
      if (progressProCountdown == null) {
        break missingId;
      }

      id = R.id.tvOfferDropoff;
      TextView tvOfferDropoff = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferDropoff == null) {
        break missingId;
      }

      id = R.id.tvOfferFare;
      TextView tvOfferFare = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFare == null) {
        break missingId;
      }

      id = R.id.tvOfferPickup;
      TextView tvOfferPickup = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPickup == null) {
        break missingId;
      }

      id = R.id.tvProCountdown;
      TextView tvProCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvProCountdown == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeeded; a root that is not a LinearLayout would make
      // this cast throw ClassCastException.
      return new ActivityIncomingRideProBinding((LinearLayout) rootView, btnAcceptOffer,
          btnDeclineOffer, progressProCountdown, tvOfferDropoff, tvOfferFare, tvOfferPickup,
          tvProCountdown);
    }
    // Resolves the id to a name such as "com.elvozo.pro:id/tvProCountdown" for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
