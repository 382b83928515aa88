/*
 * Wraps the view tree of the activity_auth layout in an object whose final fields give typed
 * access to its nineteen child views. A caller either calls inflate, which builds the layout and
 * passes its root to bind, or calls bind on a root it already has. bind looks up each child by id
 * in a fixed order and hands them all to the private constructor. getRoot later returns that same
 * root. If any child is absent, no binding is created and a NullPointerException names the first
 * id that was not found.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

/**
 * Holds no state beyond the root and its children, each set once by the constructor, so a binding
 * always points at the tree it was built from.
 */
@SuppressWarnings("all")
public final class ActivityAuthBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed as ScrollView because bind casts the root to
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnChangePhoneNumber;

  @NonNull
  public final Button btnDirectInstantLogin;

  /**
   * Held as a CardView rather than a Button, so callers get View and CardView methods on it
   * without a cast.
   */
  @NonNull
  public final CardView btnGoogleSignIn;

  @NonNull
  public final TextView btnResendOtp;

  @NonNull
  public final Button btnSendOtp;

  @NonNull
  public final Button btnVerifyOtp;

  @NonNull
  public final EditText etAuthName;

  @NonNull
  public final EditText etAuthOtpCode;

  @NonNull
  public final EditText etAuthPhoneNumber;

  @NonNull
  public final EditText etCaptainModel;

  @NonNull
  public final EditText etCaptainPlate;

  @NonNull
  public final LinearLayout layoutCaptainVehicleInput;

  @NonNull
  public final LinearLayout layoutOtpVerification;

  @NonNull
  public final LinearLayout layoutPhoneInput;

  @NonNull
  public final ProgressBar progressBarAuth;

  @NonNull
  public final TextView tabRoleCaptain;

  @NonNull
  public final TextView tabRoleRider;

  @NonNull
  public final TextView tvOtpHint;

  @NonNull
  public final TextView tvOtpSentNotice;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already been checked as non-null.
   */
  private ActivityAuthBinding(@NonNull ScrollView rootView, @NonNull TextView btnChangePhoneNumber,
      @NonNull Button btnDirectInstantLogin, @NonNull CardView btnGoogleSignIn,
      @NonNull TextView btnResendOtp, @NonNull Button btnSendOtp, @NonNull Button btnVerifyOtp,
      @NonNull EditText etAuthName, @NonNull EditText etAuthOtpCode,
      @NonNull EditText etAuthPhoneNumber, @NonNull EditText etCaptainModel,
      @NonNull EditText etCaptainPlate, @NonNull LinearLayout layoutCaptainVehicleInput,
      @NonNull LinearLayout layoutOtpVerification, @NonNull LinearLayout layoutPhoneInput,
      @NonNull ProgressBar progressBarAuth, @NonNull TextView tabRoleCaptain,
      @NonNull TextView tabRoleRider, @NonNull TextView tvOtpHint, @NonNull TextView tvOtpSentNotice) {
    // Plain assignments with no checks, because the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.btnChangePhoneNumber = btnChangePhoneNumber;
    this.btnDirectInstantLogin = btnDirectInstantLogin;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnResendOtp = btnResendOtp;
    this.btnSendOtp = btnSendOtp;
    this.btnVerifyOtp = btnVerifyOtp;
    this.etAuthName = etAuthName;
    this.etAuthOtpCode = etAuthOtpCode;
    this.etAuthPhoneNumber = etAuthPhoneNumber;
    this.etCaptainModel = etCaptainModel;
    this.etCaptainPlate = etCaptainPlate;
    this.layoutCaptainVehicleInput = layoutCaptainVehicleInput;
    this.layoutOtpVerification = layoutOtpVerification;
    this.layoutPhoneInput = layoutPhoneInput;
    this.progressBarAuth = progressBarAuth;
    this.tabRoleCaptain = tabRoleCaptain;
    this.tabRoleRider = tabRoleRider;
    this.tvOtpHint = tvOtpHint;
    this.tvOtpSentNotice = tvOtpSentNotice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact view given to bind, so code that adds it to a window or parent is working
    // on the same tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is built with no parent-supplied layout params
    // and is left detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, which bind needs for its cast and lookups. The parent is still passed so the
    // root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    // Attaching happens here, after inflation, and calls addView on parent, so parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each step stores id before it searches, so the reported id follows this order: if both
    // tvOtpHint and tvOtpSentNotice were absent, the message would name tvOtpHint.
    missingId: {
      id = R.id.btnChangePhoneNumber;
      // Searches the descendants of rootView for the id; the view's type comes from the local
      // variable, so a match of the wrong class would fail with a ClassCastException at this
      // assignment.
      TextView btnChangePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhoneNumber == null) {
        break missingId;
      }

      id = R.id.btnDirectInstantLogin;
      Button btnDirectInstantLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectInstantLogin == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignIn;
      CardView btnGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btnResendOtp;
      TextView btnResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnResendOtp == null) {
        break missingId;
      }

      id = R.id.btnSendOtp;
      Button btnSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOtp == null) {
        break missingId;
      }

      id = R.id.btnVerifyOtp;
      Button btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.etAuthName;
      EditText etAuthName = ViewBindings.findChildViewById(rootView, id);
      if (etAuthName == null) {
        break missingId;
      }

      id = R.id.etAuthOtpCode;
      EditText etAuthOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthOtpCode == null) {
        break missingId;
      }

      id = R.id.etAuthPhoneNumber;
      EditText etAuthPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAuthPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etCaptainModel;
      EditText etCaptainModel = ViewBindings.findChildViewById(rootView, id);
      if (etCaptainModel == null) {
        break missingId;
      }

      id = R.id.etCaptainPlate;
      EditText etCaptainPlate = ViewBindings.findChildViewById(rootView, id);
      if (etCaptainPlate == null) {
        break missingId;
      }

      id = R.id.layoutCaptainVehicleInput;
      LinearLayout layoutCaptainVehicleInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaptainVehicleInput == null) {
        break missingId;
      }

      id = R.id.layoutOtpVerification;
      LinearLayout layoutOtpVerification = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtpVerification == null) {
        break missingId;
      }

      id = R.id.layoutPhoneInput;
      LinearLayout layoutPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneInput == null) {
        break missingId;
      }

      id = R.id.progressBarAuth;
      ProgressBar progressBarAuth = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAuth == null) {
        break missingId;
      }

      id = R.id.tabRoleCaptain;
      TextView tabRoleCaptain = ViewBindings.findChildViewById(rootView, id);
      if (tabRoleCaptain == null) {
        break missingId;
      }

      id = R.id.tabRoleRider;
      TextView tabRoleRider = ViewBindings.findChildViewById(rootView, id);
      if (tabRoleRider == null) {
        break missingId;
      }

      id = R.id.tvOtpHint;
      TextView tvOtpHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpHint == null) {
        break missingId;
      }

      id = R.id.tvOtpSentNotice;
      TextView tvOtpSentNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpSentNotice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's top element is a
      // ScrollView.
      return new ActivityAuthBinding((ScrollView) rootView, btnChangePhoneNumber,
          btnDirectInstantLogin, btnGoogleSignIn, btnResendOtp, btnSendOtp, btnVerifyOtp,
          etAuthName, etAuthOtpCode, etAuthPhoneNumber, etCaptainModel, etCaptainPlate,
          layoutCaptainVehicleInput, layoutOtpVerification, layoutPhoneInput, progressBarAuth,
          tabRoleCaptain, tabRoleRider, tvOtpHint, tvOtpSentNotice);
    }
    // Turns the numeric id into its full resource name so the message names the view, in the form
    // "com.elvozo.pro:id/tvOtpSentNotice".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
