/*
 * Exposes the ten child views of the dialog_final_ride_confirmation layout, rooted at a
 * ScrollView, as public final fields. Callers get an instance from either inflate overload, both
 * of which end in bind, or by calling bind on a root that is already inflated. bind resolves the
 * ids in a fixed order and aborts at the first absent one with a NullPointerException naming it. A
 * caller holding an instance can therefore use every field without null checks.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogFinalRideConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnFinalCancelOrEdit;

  @NonNull
  public final Button btnFinalConfirmAndRequest;

  @NonNull
  public final TextView btnFinalPayCash;

  @NonNull
  public final TextView btnFinalPayUpi;

  @NonNull
  public final TextView tvFinalDistanceEta;

  @NonNull
  public final TextView tvFinalDriverFleet;

  @NonNull
  public final TextView tvFinalDropAddress;

  @NonNull
  public final TextView tvFinalPickupAddress;

  @NonNull
  public final TextView tvFinalTotalFare;

  @NonNull
  public final TextView tvFinalVehicleType;

  /**
   * Private and called only from bind, after all ten lookups have succeeded. Eight parameters are
   * TextView, so the order here and at the call site must stay in step, since a swapped pair still
   * compiles.
   */
  private DialogFinalRideConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull Button btnFinalCancelOrEdit, @NonNull Button btnFinalConfirmAndRequest,
      @NonNull TextView btnFinalPayCash, @NonNull TextView btnFinalPayUpi,
      @NonNull TextView tvFinalDistanceEta, @NonNull TextView tvFinalDriverFleet,
      @NonNull TextView tvFinalDropAddress, @NonNull TextView tvFinalPickupAddress,
      @NonNull TextView tvFinalTotalFare, @NonNull TextView tvFinalVehicleType) {
    this.rootView = rootView;
    this.btnFinalCancelOrEdit = btnFinalCancelOrEdit;
    this.btnFinalConfirmAndRequest = btnFinalConfirmAndRequest;
    this.btnFinalPayCash = btnFinalPayCash;
    this.btnFinalPayUpi = btnFinalPayUpi;
    this.tvFinalDistanceEta = tvFinalDistanceEta;
    this.tvFinalDriverFleet = tvFinalDriverFleet;
    this.tvFinalDropAddress = tvFinalDropAddress;
    this.tvFinalPickupAddress = tvFinalPickupAddress;
    this.tvFinalTotalFare = tvFinalTotalFare;
    this.tvFinalVehicleType = tvFinalVehicleType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinalRideConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root that is neither given a parent container nor attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinalRideConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_final_ride_confirmation, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null. The add happens before bind, so the
      // root stays in parent even when bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinalRideConfirmationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookups follow the constructor order: the two Buttons, then the two pay views, then the
    // remaining TextViews. If tvFinalDropAddress and tvFinalTotalFare were both absent, the error
    // would name tvFinalDropAddress, since the block exits there.
    missingId: {
      id = R.id.btnFinalCancelOrEdit;
      Button btnFinalCancelOrEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalCancelOrEdit == null) {
        break missingId;
      }

      id = R.id.btnFinalConfirmAndRequest;
      Button btnFinalConfirmAndRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalConfirmAndRequest == null) {
        break missingId;
      }

      id = R.id.btnFinalPayCash;
      TextView btnFinalPayCash = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalPayCash == null) {
        break missingId;
      }

      id = R.id.btnFinalPayUpi;
      TextView btnFinalPayUpi = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalPayUpi == null) {
        break missingId;
      }

      id = R.id.tvFinalDistanceEta;
      TextView tvFinalDistanceEta = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalDistanceEta == null) {
        break missingId;
      }

      id = R.id.tvFinalDriverFleet;
      TextView tvFinalDriverFleet = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalDriverFleet == null) {
        break missingId;
      }

      id = R.id.tvFinalDropAddress;
      TextView tvFinalDropAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalDropAddress == null) {
        break missingId;
      }

      id = R.id.tvFinalPickupAddress;
      TextView tvFinalPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalPickupAddress == null) {
        break missingId;
      }

      id = R.id.tvFinalTotalFare;
      TextView tvFinalTotalFare = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalTotalFare == null) {
        break missingId;
      }

      id = R.id.tvFinalVehicleType;
      TextView tvFinalVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalVehicleType == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every id was found, so a layout with another root type
      // passes all ten checks and then throws ClassCastException.
      return new DialogFinalRideConfirmationBinding((ScrollView) rootView, btnFinalCancelOrEdit,
          btnFinalConfirmAndRequest, btnFinalPayCash, btnFinalPayUpi, tvFinalDistanceEta,
          tvFinalDriverFleet, tvFinalDropAddress, tvFinalPickupAddress, tvFinalTotalFare,
          tvFinalVehicleType);
    }
    // id still holds the value from the lookup that failed, and it is turned into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
