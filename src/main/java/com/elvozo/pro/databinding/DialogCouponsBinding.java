/*
 * Gives typed access to the three buttons of the dialog_coupons layout under its LinearLayout
 * root. bind resolves btnApplyCoupon1, btnApplyCoupon2 and btnCloseCoupons in that order. It
 * either returns a fully populated binding or throws a NullPointerException carrying the resource
 * name of the first id not found.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogCouponsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyCoupon1;

  @NonNull
  public final Button btnApplyCoupon2;

  @NonNull
  public final Button btnCloseCoupons;

  private DialogCouponsBinding(@NonNull LinearLayout rootView, @NonNull Button btnApplyCoupon1,
      @NonNull Button btnApplyCoupon2, @NonNull Button btnCloseCoupons) {
    this.rootView = rootView;
    this.btnApplyCoupon1 = btnApplyCoupon1;
    this.btnApplyCoupon2 = btnApplyCoupon2;
    this.btnCloseCoupons = btnCloseCoupons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout parameters. Attaching is done separately below, so
    // the returned view is always the LinearLayout root.
    View root = inflater.inflate(R.layout.dialog_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // If btnApplyCoupon1 is present but btnApplyCoupon2 is missing, the error names
    // btnApplyCoupon2 and btnCloseCoupons is never searched for.
    missingId: {
      id = R.id.btnApplyCoupon1;
      Button btnApplyCoupon1 = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon1 == null) {
        break missingId;
      }

      id = R.id.btnApplyCoupon2;
      Button btnApplyCoupon2 = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon2 == null) {
        break missingId;
      }

      id = R.id.btnCloseCoupons;
      Button btnCloseCoupons = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCoupons == null) {
        break missingId;
      }

      // The root is cast only after all three buttons are found, so a root that is not a
      // LinearLayout fails with ClassCastException, not with the missing-view message.
      return new DialogCouponsBinding((LinearLayout) rootView, btnApplyCoupon1, btnApplyCoupon2,
          btnCloseCoupons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
