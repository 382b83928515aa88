/*
 * Gives typed access to the views of the fragment_driver layout. inflate builds the view tree from
 * R.layout.fragment_driver and passes its root to bind. bind looks up each required child by id
 * and, only when all of them are found, passes them to a private constructor that stores them in
 * final fields. Callers then use those fields and getRoot instead of calling findViewById
 * themselves. The first id that bind cannot find stops the lookups and ends in a
 * NullPointerException, so a binding object exists only when its whole view set is present.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.elvozo.pro.R;

import org.osmdroid.views.MapView;

/**
 * Immutable holder: its constructor is private, so every instance comes from bind, directly or
 * through one of the inflate overloads. Each field points into the tree under rootView, so a
 * binding stays useful only while that tree is the one on screen. After the tree is replaced or
 * destroyed, the fields still point at the old views.
 */
public final class FragmentDriverBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed from View to
   * CoordinatorLayout. The narrowing holds because bind casts the root to CoordinatorLayout before
   * calling the constructor.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field below is final and annotated NonNull. The annotation is kept because bind
   * throws before construction if any lookup returns null, not because the constructor checks
   * anything.
   */
  @NonNull
  public final Button btnAcceptIncomingRide;

  @NonNull
  public final Button btnCallPassenger;

  @NonNull
  public final Button btnCaptainCancelTrip;

  @NonNull
  public final Button btnCaptainQrCode;

  @NonNull
  public final Button btnCaptainWallet;

  @NonNull
  public final Button btnChatPassenger;

  /**
   * These three fields are ImageButton, which in the Android framework extends ImageView, not
   * Button. Code that treats the button fields as one group cannot handle these three as Button,
   * and they have no text API.
   */
  @NonNull
  public final ImageButton btnDriverMapMyLocation;

  @NonNull
  public final ImageButton btnDriverMapZoomIn;

  @NonNull
  public final ImageButton btnDriverMapZoomOut;

  @NonNull
  public final Button btnDriverOnlineToggle;

  @NonNull
  public final Button btnIncomingCounterPlus10;

  @NonNull
  public final Button btnIncomingCounterPlus20;

  @NonNull
  public final Button btnNavigateGps;

  @NonNull
  public final Button btnOpenSubPlans;

  @NonNull
  public final Button btnRejectIncomingRide;

  @NonNull
  public final Button btnTripMainAction;

  @NonNull
  public final CardView cardActiveTripCaptain;

  @NonNull
  public final CardView cardCaptainProfileHeader;

  @NonNull
  public final CardView cardDriverOnlineControl;

  @NonNull
  public final CardView cardIdleCaptainStatus;

  /**
   * Typed LinearLayout despite the card prefix, as is cardIncomingPickupMetrics below, so CardView
   * methods such as setCardElevation are not available on them. bind looks them up with this same
   * type.
   */
  @NonNull
  public final LinearLayout cardIncomingDropMetrics;

  @NonNull
  public final LinearLayout cardIncomingPickupMetrics;

  @NonNull
  public final CardView cardIncomingTripAlert;

  @NonNull
  public final LinearLayout layoutActiveTripLiveMetrics;

  @NonNull
  public final LinearLayout layoutAutoAcceptSwitch;

  @NonNull
  public final LinearLayout layoutCaptainWaitingEngineBox;

  @NonNull
  public final LinearLayout layoutIncomingPointToPointMetrics;

  @NonNull
  public final LinearLayout layoutNegotiationOfferBar;

  @NonNull
  public final LinearLayout layoutOnlineStatusContainer;

  @NonNull
  public final LinearLayout layoutOnlineStatusHeader;

  @NonNull
  public final LinearLayout layoutRadarWaveIndicator;

  /**
   * Map view from the osmdroid library. The binding only holds the reference. Nothing here
   * configures the map or forwards lifecycle events such as resume and pause to it, so the owner
   * of the binding must do that.
   */
  @NonNull
  public final MapView osmCaptainMap;

  /**
   * Material switch whose checked state lives in the view itself. The binding keeps no copy of it,
   * so reading it always reflects the current on-screen state.
   */
  @NonNull
  public final SwitchMaterial switchProAutoAccept;

  /**
   * All remaining fields are plain TextView, including the avatar, icon and pulse-dot fields.
   * Whatever they show has to be set as text or drawables on a TextView.
   */
  @NonNull
  public final TextView tvActiveTripDistanceEta;

  @NonNull
  public final TextView tvActiveTripLiveIcon;

  @NonNull
  public final TextView tvActiveTripPassengerAvatar;

  @NonNull
  public final TextView tvActiveTripTargetLocation;

  @NonNull
  public final TextView tvCaptainAvatar;

  @NonNull
  public final TextView tvCaptainCancellationWarningAlert;

  @NonNull
  public final TextView tvCaptainCityTag;

  @NonNull
  public final TextView tvCaptainDlBadge;

  @NonNull
  public final TextView tvCaptainWaitingFeeDisplay;

  @NonNull
  public final TextView tvCaptainWaitingFormulaBreakdown;

  @NonNull
  public final TextView tvCaptainWaitingTimeDisplay;

  @NonNull
  public final TextView tvDriverCockpitName;

  @NonNull
  public final TextView tvDriverOnlineStatus;

  @NonNull
  public final TextView tvDriverOnlineSubtext;

  @NonNull
  public final TextView tvDriverRating;

  @NonNull
  public final TextView tvDriverVehicleInfo;

  @NonNull
  public final TextView tvIncomingDropLocation;

  @NonNull
  public final TextView tvIncomingDropMetrics;

  @NonNull
  public final TextView tvIncomingFareDisplay;

  @NonNull
  public final TextView tvIncomingPassengerAvatar;

  @NonNull
  public final TextView tvIncomingPassengerName;

  @NonNull
  public final TextView tvIncomingPassengerPhone;

  @NonNull
  public final TextView tvIncomingPassengerRating;

  @NonNull
  public final TextView tvIncomingPickupDrop;

  @NonNull
  public final TextView tvIncomingPickupMetrics;

  @NonNull
  public final TextView tvRadarPulseDot;

  @NonNull
  public final TextView tvRadarPulseText;

  @NonNull
  public final TextView tvTripPassengerName;

  @NonNull
  public final TextView tvTripStageStatus;

  /**
   * The parameter order must match the argument order in bind exactly. Many neighbouring
   * parameters share a type (Button, LinearLayout, TextView), so swapping two of them still
   * compiles but silently wires one view into the other's field.
   */
  private FragmentDriverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAcceptIncomingRide, @NonNull Button btnCallPassenger,
      @NonNull Button btnCaptainCancelTrip, @NonNull Button btnCaptainQrCode,
      @NonNull Button btnCaptainWallet, @NonNull Button btnChatPassenger,
      @NonNull ImageButton btnDriverMapMyLocation, @NonNull ImageButton btnDriverMapZoomIn,
      @NonNull ImageButton btnDriverMapZoomOut, @NonNull Button btnDriverOnlineToggle,
      @NonNull Button btnIncomingCounterPlus10, @NonNull Button btnIncomingCounterPlus20,
      @NonNull Button btnNavigateGps, @NonNull Button btnOpenSubPlans,
      @NonNull Button btnRejectIncomingRide, @NonNull Button btnTripMainAction,
      @NonNull CardView cardActiveTripCaptain, @NonNull CardView cardCaptainProfileHeader,
      @NonNull CardView cardDriverOnlineControl, @NonNull CardView cardIdleCaptainStatus,
      @NonNull LinearLayout cardIncomingDropMetrics,
      @NonNull LinearLayout cardIncomingPickupMetrics, @NonNull CardView cardIncomingTripAlert,
      @NonNull LinearLayout layoutActiveTripLiveMetrics,
      @NonNull LinearLayout layoutAutoAcceptSwitch,
      @NonNull LinearLayout layoutCaptainWaitingEngineBox,
      @NonNull LinearLayout layoutIncomingPointToPointMetrics,
      @NonNull LinearLayout layoutNegotiationOfferBar,
      @NonNull LinearLayout layoutOnlineStatusContainer,
      @NonNull LinearLayout layoutOnlineStatusHeader,
      @NonNull LinearLayout layoutRadarWaveIndicator, @NonNull MapView osmCaptainMap,
      @NonNull SwitchMaterial switchProAutoAccept, @NonNull TextView tvActiveTripDistanceEta,
      @NonNull TextView tvActiveTripLiveIcon, @NonNull TextView tvActiveTripPassengerAvatar,
      @NonNull TextView tvActiveTripTargetLocation, @NonNull TextView tvCaptainAvatar,
      @NonNull TextView tvCaptainCancellationWarningAlert, @NonNull TextView tvCaptainCityTag,
      @NonNull TextView tvCaptainDlBadge, @NonNull TextView tvCaptainWaitingFeeDisplay,
      @NonNull TextView tvCaptainWaitingFormulaBreakdown,
      @NonNull TextView tvCaptainWaitingTimeDisplay, @NonNull TextView tvDriverCockpitName,
      @NonNull TextView tvDriverOnlineStatus, @NonNull TextView tvDriverOnlineSubtext,
      @NonNull TextView tvDriverRating, @NonNull TextView tvDriverVehicleInfo,
      @NonNull TextView tvIncomingDropLocation, @NonNull TextView tvIncomingDropMetrics,
      @NonNull TextView tvIncomingFareDisplay, @NonNull TextView tvIncomingPassengerAvatar,
      @NonNull TextView tvIncomingPassengerName, @NonNull TextView tvIncomingPassengerPhone,
      @NonNull TextView tvIncomingPassengerRating, @NonNull TextView tvIncomingPickupDrop,
      @NonNull TextView tvIncomingPickupMetrics, @NonNull TextView tvRadarPulseDot,
      @NonNull TextView tvRadarPulseText, @NonNull TextView tvTripPassengerName,
      @NonNull TextView tvTripStageStatus) {
    // Plain assignments with no null checks. The NonNull contract rests entirely on bind, which
    // never reaches this constructor with a missing view.
    this.rootView = rootView;
    this.btnAcceptIncomingRide = btnAcceptIncomingRide;
    this.btnCallPassenger = btnCallPassenger;
    this.btnCaptainCancelTrip = btnCaptainCancelTrip;
    this.btnCaptainQrCode = btnCaptainQrCode;
    this.btnCaptainWallet = btnCaptainWallet;
    this.btnChatPassenger = btnChatPassenger;
    this.btnDriverMapMyLocation = btnDriverMapMyLocation;
    this.btnDriverMapZoomIn = btnDriverMapZoomIn;
    this.btnDriverMapZoomOut = btnDriverMapZoomOut;
    this.btnDriverOnlineToggle = btnDriverOnlineToggle;
    this.btnIncomingCounterPlus10 = btnIncomingCounterPlus10;
    this.btnIncomingCounterPlus20 = btnIncomingCounterPlus20;
    this.btnNavigateGps = btnNavigateGps;
    this.btnOpenSubPlans = btnOpenSubPlans;
    this.btnRejectIncomingRide = btnRejectIncomingRide;
    this.btnTripMainAction = btnTripMainAction;
    this.cardActiveTripCaptain = cardActiveTripCaptain;
    this.cardCaptainProfileHeader = cardCaptainProfileHeader;
    this.cardDriverOnlineControl = cardDriverOnlineControl;
    this.cardIdleCaptainStatus = cardIdleCaptainStatus;
    this.cardIncomingDropMetrics = cardIncomingDropMetrics;
    this.cardIncomingPickupMetrics = cardIncomingPickupMetrics;
    this.cardIncomingTripAlert = cardIncomingTripAlert;
    this.layoutActiveTripLiveMetrics = layoutActiveTripLiveMetrics;
    this.layoutAutoAcceptSwitch = layoutAutoAcceptSwitch;
    this.layoutCaptainWaitingEngineBox = layoutCaptainWaitingEngineBox;
    this.layoutIncomingPointToPointMetrics = layoutIncomingPointToPointMetrics;
    this.layoutNegotiationOfferBar = layoutNegotiationOfferBar;
    this.layoutOnlineStatusContainer = layoutOnlineStatusContainer;
    this.layoutOnlineStatusHeader = layoutOnlineStatusHeader;
    this.layoutRadarWaveIndicator = layoutRadarWaveIndicator;
    this.osmCaptainMap = osmCaptainMap;
    this.switchProAutoAccept = switchProAutoAccept;
    this.tvActiveTripDistanceEta = tvActiveTripDistanceEta;
    this.tvActiveTripLiveIcon = tvActiveTripLiveIcon;
    this.tvActiveTripPassengerAvatar = tvActiveTripPassengerAvatar;
    this.tvActiveTripTargetLocation = tvActiveTripTargetLocation;
    this.tvCaptainAvatar = tvCaptainAvatar;
    this.tvCaptainCancellationWarningAlert = tvCaptainCancellationWarningAlert;
    this.tvCaptainCityTag = tvCaptainCityTag;
    this.tvCaptainDlBadge = tvCaptainDlBadge;
    this.tvCaptainWaitingFeeDisplay = tvCaptainWaitingFeeDisplay;
    this.tvCaptainWaitingFormulaBreakdown = tvCaptainWaitingFormulaBreakdown;
    this.tvCaptainWaitingTimeDisplay = tvCaptainWaitingTimeDisplay;
    this.tvDriverCockpitName = tvDriverCockpitName;
    this.tvDriverOnlineStatus = tvDriverOnlineStatus;
    this.tvDriverOnlineSubtext = tvDriverOnlineSubtext;
    this.tvDriverRating = tvDriverRating;
    this.tvDriverVehicleInfo = tvDriverVehicleInfo;
    this.tvIncomingDropLocation = tvIncomingDropLocation;
    this.tvIncomingDropMetrics = tvIncomingDropMetrics;
    this.tvIncomingFareDisplay = tvIncomingFareDisplay;
    this.tvIncomingPassengerAvatar = tvIncomingPassengerAvatar;
    this.tvIncomingPassengerName = tvIncomingPassengerName;
    this.tvIncomingPassengerPhone = tvIncomingPassengerPhone;
    this.tvIncomingPassengerRating = tvIncomingPassengerRating;
    this.tvIncomingPickupDrop = tvIncomingPickupDrop;
    this.tvIncomingPickupMetrics = tvIncomingPickupMetrics;
    this.tvRadarPulseDot = tvRadarPulseDot;
    this.tvRadarPulseText = tvRadarPulseText;
    this.tvTripPassengerName = tvTripPassengerName;
    this.tvTripStageStatus = tvTripStageStatus;
  }

  /**
   * Satisfies ViewBinding.getRoot. The covariant CoordinatorLayout return lets callers use
   * coordinator-specific APIs without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root instance on every call. This is the view a fragment would return from
    // onCreateView.
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. With a null parent, LayoutInflater cannot
   * build LayoutParams for the root, so layout_ attributes on the root element of fragment_driver
   * are not applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets LayoutInflater build matching LayoutParams for the root. Attaching through
    // LayoutInflater would make inflate return the parent rather than the layout's own root, and
    // bind needs that own root.
    View root = inflater.inflate(R.layout.fragment_driver, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. The root is added before bind runs, so if bind then throws, the
    // half-bound view is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookup and validation happens in bind. Both inflate overloads therefore fail in the same
    // way when the inflated layout lacks an expected id.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a CoordinatorLayout whose subtree holds every required id, each
   * with a view of the field's type. ViewBindings.findChildViewById searches the children of
   * rootView, not rootView itself. A missing id ends in a NullPointerException, and a wrong root
   * type ends in a ClassCastException at construction.
   */
  @NonNull
  public static FragmentDriverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Labeled block: any break missingId jumps past the return at the end of the block, straight
    // to the error path below it. The label and the later local String named missingId live in
    // separate Java namespaces, so they do not clash.
    missingId: {
      // Lookups run in field order, which is alphabetical here. If both btnNavigateGps and
      // tvRadarPulseDot are missing, btnNavigateGps is reported, because its lookup comes first
      // and the break stops all later ones.
      id = R.id.btnAcceptIncomingRide;
      // findChildViewById is generic, so the result is cast to Button by type inference. A view
      // that has this id but a different class is not caught by the null check and throws
      // ClassCastException at this assignment instead.
      Button btnAcceptIncomingRide = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptIncomingRide == null) {
        // On this first failure id already holds R.id.btnAcceptIncomingRide. The error path
        // therefore names this view, and every following step uses the same assign, look up and
        // break pattern.
        break missingId;
      }

      id = R.id.btnCallPassenger;
      Button btnCallPassenger = ViewBindings.findChildViewById(rootView, id);
      if (btnCallPassenger == null) {
        break missingId;
      }

      id = R.id.btnCaptainCancelTrip;
      Button btnCaptainCancelTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptainCancelTrip == null) {
        break missingId;
      }

      id = R.id.btnCaptainQrCode;
      Button btnCaptainQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptainQrCode == null) {
        break missingId;
      }

      id = R.id.btnCaptainWallet;
      Button btnCaptainWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptainWallet == null) {
        break missingId;
      }

      id = R.id.btnChatPassenger;
      Button btnChatPassenger = ViewBindings.findChildViewById(rootView, id);
      if (btnChatPassenger == null) {
        break missingId;
      }

      // The next three lookups infer ImageButton. The id must map to an ImageButton, or a subclass
      // of it, in the layout, not to a plain Button.
      id = R.id.btnDriverMapMyLocation;
      ImageButton btnDriverMapMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverMapMyLocation == null) {
        break missingId;
      }

      id = R.id.btnDriverMapZoomIn;
      ImageButton btnDriverMapZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverMapZoomIn == null) {
        break missingId;
      }

      id = R.id.btnDriverMapZoomOut;
      ImageButton btnDriverMapZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverMapZoomOut == null) {
        break missingId;
      }

      id = R.id.btnDriverOnlineToggle;
      Button btnDriverOnlineToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverOnlineToggle == null) {
        break missingId;
      }

      id = R.id.btnIncomingCounterPlus10;
      Button btnIncomingCounterPlus10 = ViewBindings.findChildViewById(rootView, id);
      if (btnIncomingCounterPlus10 == null) {
        break missingId;
      }

      id = R.id.btnIncomingCounterPlus20;
      Button btnIncomingCounterPlus20 = ViewBindings.findChildViewById(rootView, id);
      if (btnIncomingCounterPlus20 == null) {
        break missingId;
      }

      id = R.id.btnNavigateGps;
      Button btnNavigateGps = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateGps == null) {
        break missingId;
      }

      id = R.id.btnOpenSubPlans;
      Button btnOpenSubPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSubPlans == null) {
        break missingId;
      }

      id = R.id.btnRejectIncomingRide;
      Button btnRejectIncomingRide = ViewBindings.findChildViewById(rootView, id);
      if (btnRejectIncomingRide == null) {
        break missingId;
      }

      id = R.id.btnTripMainAction;
      Button btnTripMainAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTripMainAction == null) {
        break missingId;
      }

      id = R.id.cardActiveTripCaptain;
      CardView cardActiveTripCaptain = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveTripCaptain == null) {
        break missingId;
      }

      id = R.id.cardCaptainProfileHeader;
      CardView cardCaptainProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardCaptainProfileHeader == null) {
        break missingId;
      }

      id = R.id.cardDriverOnlineControl;
      CardView cardDriverOnlineControl = ViewBindings.findChildViewById(rootView, id);
      if (cardDriverOnlineControl == null) {
        break missingId;
      }

      id = R.id.cardIdleCaptainStatus;
      CardView cardIdleCaptainStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardIdleCaptainStatus == null) {
        break missingId;
      }

      // Looked up as LinearLayout to match the field type. If the layout declared a CardView under
      // this id, this assignment would throw ClassCastException rather than report a missing view.
      id = R.id.cardIncomingDropMetrics;
      LinearLayout cardIncomingDropMetrics = ViewBindings.findChildViewById(rootView, id);
      if (cardIncomingDropMetrics == null) {
        break missingId;
      }

      id = R.id.cardIncomingPickupMetrics;
      LinearLayout cardIncomingPickupMetrics = ViewBindings.findChildViewById(rootView, id);
      if (cardIncomingPickupMetrics == null) {
        break missingId;
      }

      id = R.id.cardIncomingTripAlert;
      CardView cardIncomingTripAlert = ViewBindings.findChildViewById(rootView, id);
      if (cardIncomingTripAlert == null) {
        break missingId;
      }

      id = R.id.layoutActiveTripLiveMetrics;
      LinearLayout layoutActiveTripLiveMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutActiveTripLiveMetrics == null) {
        break missingId;
      }

      id = R.id.layoutAutoAcceptSwitch;
      LinearLayout layoutAutoAcceptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoAcceptSwitch == null) {
        break missingId;
      }

      id = R.id.layoutCaptainWaitingEngineBox;
      LinearLayout layoutCaptainWaitingEngineBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaptainWaitingEngineBox == null) {
        break missingId;
      }

      id = R.id.layoutIncomingPointToPointMetrics;
      LinearLayout layoutIncomingPointToPointMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingPointToPointMetrics == null) {
        break missingId;
      }

      id = R.id.layoutNegotiationOfferBar;
      LinearLayout layoutNegotiationOfferBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutNegotiationOfferBar == null) {
        break missingId;
      }

      id = R.id.layoutOnlineStatusContainer;
      LinearLayout layoutOnlineStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnlineStatusContainer == null) {
        break missingId;
      }

      id = R.id.layoutOnlineStatusHeader;
      LinearLayout layoutOnlineStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnlineStatusHeader == null) {
        break missingId;
      }

      id = R.id.layoutRadarWaveIndicator;
      LinearLayout layoutRadarWaveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadarWaveIndicator == null) {
        break missingId;
      }

      // The MapView is resolved like any other view. Its presence is required, so a layout variant
      // without a map cannot be bound by this class at all.
      id = R.id.osmCaptainMap;
      MapView osmCaptainMap = ViewBindings.findChildViewById(rootView, id);
      if (osmCaptainMap == null) {
        break missingId;
      }

      id = R.id.switchProAutoAccept;
      // SwitchMaterial is the exact type needed here. A plain SwitchCompat under this id would
      // fail the implicit cast, because SwitchMaterial is its subclass.
      SwitchMaterial switchProAutoAccept = ViewBindings.findChildViewById(rootView, id);
      if (switchProAutoAccept == null) {
        break missingId;
      }

      id = R.id.tvActiveTripDistanceEta;
      TextView tvActiveTripDistanceEta = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTripDistanceEta == null) {
        break missingId;
      }

      id = R.id.tvActiveTripLiveIcon;
      TextView tvActiveTripLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTripLiveIcon == null) {
        break missingId;
      }

      id = R.id.tvActiveTripPassengerAvatar;
      TextView tvActiveTripPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTripPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.tvActiveTripTargetLocation;
      TextView tvActiveTripTargetLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTripTargetLocation == null) {
        break missingId;
      }

      id = R.id.tvCaptainAvatar;
      TextView tvCaptainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainAvatar == null) {
        break missingId;
      }

      id = R.id.tvCaptainCancellationWarningAlert;
      TextView tvCaptainCancellationWarningAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainCancellationWarningAlert == null) {
        break missingId;
      }

      id = R.id.tvCaptainCityTag;
      TextView tvCaptainCityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainCityTag == null) {
        break missingId;
      }

      id = R.id.tvCaptainDlBadge;
      TextView tvCaptainDlBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainDlBadge == null) {
        break missingId;
      }

      id = R.id.tvCaptainWaitingFeeDisplay;
      TextView tvCaptainWaitingFeeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainWaitingFeeDisplay == null) {
        break missingId;
      }

      id = R.id.tvCaptainWaitingFormulaBreakdown;
      TextView tvCaptainWaitingFormulaBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainWaitingFormulaBreakdown == null) {
        break missingId;
      }

      id = R.id.tvCaptainWaitingTimeDisplay;
      TextView tvCaptainWaitingTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainWaitingTimeDisplay == null) {
        break missingId;
      }

      id = R.id.tvDriverCockpitName;
      TextView tvDriverCockpitName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverCockpitName == null) {
        break missingId;
      }

      id = R.id.tvDriverOnlineStatus;
      TextView tvDriverOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tvDriverOnlineSubtext;
      TextView tvDriverOnlineSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverOnlineSubtext == null) {
        break missingId;
      }

      id = R.id.tvDriverRating;
      TextView tvDriverRating = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverRating == null) {
        break missingId;
      }

      id = R.id.tvDriverVehicleInfo;
      TextView tvDriverVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverVehicleInfo == null) {
        break missingId;
      }

      id = R.id.tvIncomingDropLocation;
      TextView tvIncomingDropLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingDropLocation == null) {
        break missingId;
      }

      id = R.id.tvIncomingDropMetrics;
      TextView tvIncomingDropMetrics = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingDropMetrics == null) {
        break missingId;
      }

      id = R.id.tvIncomingFareDisplay;
      TextView tvIncomingFareDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingFareDisplay == null) {
        break missingId;
      }

      id = R.id.tvIncomingPassengerAvatar;
      TextView tvIncomingPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.tvIncomingPassengerName;
      TextView tvIncomingPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPassengerName == null) {
        break missingId;
      }

      id = R.id.tvIncomingPassengerPhone;
      TextView tvIncomingPassengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPassengerPhone == null) {
        break missingId;
      }

      id = R.id.tvIncomingPassengerRating;
      TextView tvIncomingPassengerRating = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPassengerRating == null) {
        break missingId;
      }

      id = R.id.tvIncomingPickupDrop;
      TextView tvIncomingPickupDrop = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPickupDrop == null) {
        break missingId;
      }

      id = R.id.tvIncomingPickupMetrics;
      TextView tvIncomingPickupMetrics = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingPickupMetrics == null) {
        break missingId;
      }

      id = R.id.tvRadarPulseDot;
      TextView tvRadarPulseDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRadarPulseDot == null) {
        break missingId;
      }

      id = R.id.tvRadarPulseText;
      TextView tvRadarPulseText = ViewBindings.findChildViewById(rootView, id);
      if (tvRadarPulseText == null) {
        break missingId;
      }

      id = R.id.tvTripPassengerName;
      TextView tvTripPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTripPassengerName == null) {
        break missingId;
      }

      // Last required lookup. Passing this check means every id was found, so control reaches the
      // constructor call with no null arguments.
      id = R.id.tvTripStageStatus;
      TextView tvTripStageStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTripStageStatus == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes only after all lookups. A root of another type with every
      // id present therefore throws ClassCastException here, not the NullPointerException below.
      // The arguments are listed in the constructor's parameter order, which the constructor's own
      // rule requires.
      return new FragmentDriverBinding((CoordinatorLayout) rootView, btnAcceptIncomingRide,
          btnCallPassenger, btnCaptainCancelTrip, btnCaptainQrCode, btnCaptainWallet,
          btnChatPassenger, btnDriverMapMyLocation, btnDriverMapZoomIn, btnDriverMapZoomOut,
          btnDriverOnlineToggle, btnIncomingCounterPlus10, btnIncomingCounterPlus20,
          btnNavigateGps, btnOpenSubPlans, btnRejectIncomingRide, btnTripMainAction,
          cardActiveTripCaptain, cardCaptainProfileHeader, cardDriverOnlineControl,
          cardIdleCaptainStatus, cardIncomingDropMetrics, cardIncomingPickupMetrics,
          cardIncomingTripAlert, layoutActiveTripLiveMetrics, layoutAutoAcceptSwitch,
          layoutCaptainWaitingEngineBox, layoutIncomingPointToPointMetrics,
          layoutNegotiationOfferBar, layoutOnlineStatusContainer, layoutOnlineStatusHeader,
          layoutRadarWaveIndicator, osmCaptainMap, switchProAutoAccept, tvActiveTripDistanceEta,
          tvActiveTripLiveIcon, tvActiveTripPassengerAvatar, tvActiveTripTargetLocation,
          tvCaptainAvatar, tvCaptainCancellationWarningAlert, tvCaptainCityTag, tvCaptainDlBadge,
          tvCaptainWaitingFeeDisplay, tvCaptainWaitingFormulaBreakdown, tvCaptainWaitingTimeDisplay,
          tvDriverCockpitName, tvDriverOnlineStatus, tvDriverOnlineSubtext, tvDriverRating,
          tvDriverVehicleInfo, tvIncomingDropLocation, tvIncomingDropMetrics, tvIncomingFareDisplay,
          tvIncomingPassengerAvatar, tvIncomingPassengerName, tvIncomingPassengerPhone,
          tvIncomingPassengerRating, tvIncomingPickupDrop, tvIncomingPickupMetrics, tvRadarPulseDot,
          tvRadarPulseText, tvTripPassengerName, tvTripStageStatus);
    }
    // Reached only through a break above, with id set to the first id that was not found.
    // getResourceName returns the full "package:type/entry" name, so a missing btnCallPassenger
    // appears as "com.elvozo.pro:id/btnCallPassenger" when that is the resource package. If id
    // is unknown to these resources, this call itself throws Resources.NotFoundException, and that
    // exception replaces the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix and the resource name are joined with concat into one message. The result is an
    // unchecked NullPointerException that propagates out of bind, and out of inflate as well.
    // Nothing here catches it, so callers see the exception unless they handle it themselves.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
