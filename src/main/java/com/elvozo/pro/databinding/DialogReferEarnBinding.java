/*
 * Binds the dialog_refer_earn layout, exposing its two buttons and the referral-code TextView as
 * final, non-null fields. inflate builds the view tree and passes its root to bind. bind resolves
 * the three ids in order and constructs the binding only when all are present, throwing otherwise,
 * so a caller never gets a partly filled instance.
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

public final class DialogReferEarnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseReferral;

  @NonNull
  public final Button btnShareReferralWhatsApp;

  @NonNull
  public final TextView tvReferralCode;

  /**
   * Reachable only from bind, which has already checked every argument for null.
   */
  private DialogReferEarnBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCloseReferral, @NonNull Button btnShareReferralWhatsApp,
      @NonNull TextView tvReferralCode) {
    this.rootView = rootView;
    this.btnCloseReferral = btnCloseReferral;
    this.btnShareReferralWhatsApp = btnShareReferralWhatsApp;
    this.tvReferralCode = tvReferralCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferEarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReferEarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_refer_earn, parent, false);
    // Attaching is a separate step after a detached inflate, and this branch requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferEarnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCloseReferral;
      Button btnCloseReferral = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseReferral == null) {
        break missingId;
      }

      id = R.id.btnShareReferralWhatsApp;
      Button btnShareReferralWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareReferralWhatsApp == null) {
        break missingId;
      }

      id = R.id.tvReferralCode;
      TextView tvReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (tvReferralCode == null) {
        break missingId;
      }

      return new DialogReferEarnBinding((LinearLayout) rootView, btnCloseReferral,
          btnShareReferralWhatsApp, tvReferralCode);
    }
    // getResourceName turns the int id into a readable name of the form package:id/tvReferralCode,
    // so a layout lacking tvReferralCode fails with that name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
