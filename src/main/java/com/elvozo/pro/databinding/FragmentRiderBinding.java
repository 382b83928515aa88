/*
 * Connects the views of the fragment_rider layout to typed fields, so callers reach each view
 * without running their own id lookups. A binding is built either by inflate, which inflates
 * R.layout.fragment_rider and can add it to a parent, or by bind on a root that already exists.
 * Both paths end in bind. bind looks up 92 views by id in a fixed order, stops at the first one it
 * cannot find, and throws with that view's resource name, so a binding is only created once every
 * field can be set. The root must be a CoordinatorLayout, and all fields are final, so a binding
 * keeps pointing at the one view tree it was built from.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

import org.osmdroid.views.MapView;

/**
 * Holds one final reference for each looked-up view plus the root, and implements ViewBinding so
 * code that only knows the interface can still call getRoot. Instances come only from bind,
 * because the constructor is private and both inflate forms delegate to bind. No field is ever
 * reassigned. If views are later removed from the tree or replaced, the binding still refers to
 * the old objects, and a new binding is needed to see the new ones.
 */
public final class FragmentRiderBinding implements ViewBinding {
  /**
   * This is the root of the tree and is typed as CoordinatorLayout because bind casts the view
   * passed to it to that class. It is private and exposed only through getRoot, which narrows the
   * return type declared by ViewBinding.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below holds the view whose R.id constant has the same name as the field,
   * found by bind. Fields, constructor parameters and lookups in bind all follow the same sorted
   * order of names, which keeps the three lists easy to compare when a view is added to or removed
   * from the layout.
   */
  @NonNull
  public final Button btnAcceptCounterOffer;

  /**
   * This field is declared as TextView even though its name starts with btn, so only TextView and
   * View methods such as setText and setOnClickListener are available through it.
   */
  @NonNull
  public final TextView btnBackToStage1;

  @NonNull
  public final Button btnCallCaptain;

  @NonNull
  public final Button btnCancelActiveRide;

  @NonNull
  public final Button btnChatCaptain;

  @NonNull
  public final ImageView btnClearDropoff;

  @NonNull
  public final ImageView btnClearPickup;

  @NonNull
  public final Button btnConfirmMapPinDrop;

  @NonNull
  public final Button btnConfirmRequestRide;

  @NonNull
  public final Button btnDeclineCounterOffer;

  /**
   * This field is typed as LinearLayout rather than Button, so click handling and access to its
   * children go through LinearLayout and ViewGroup methods.
   */
  @NonNull
  public final LinearLayout btnEditCustomerProfile;

  /**
   * The three map controls that start here are ImageButtons, so text-based Button methods are not
   * offered through these fields.
   */
  @NonNull
  public final ImageButton btnMapMyLocation;

  @NonNull
  public final ImageButton btnMapZoomIn;

  @NonNull
  public final ImageButton btnMapZoomOut;

  @NonNull
  public final Button btnModeLiveLocation;

  @NonNull
  public final Button btnModePinMove;

  @NonNull
  public final Button btnModeTextSearch;

  @NonNull
  public final Button btnNearbyCaptainsRadar;

  @NonNull
  public final Button btnNegotiateDecrease;

  @NonNull
  public final Button btnNegotiateIncrease;

  @NonNull
  public final Button btnNextToVehicles;

  @NonNull
  public final Button btnOpenLiveBidsFeed;

  /**
   * Like btnBackToStage1 and btnSwapPickupDrop, this btn-prefixed field is a TextView, not a
   * Button.
   */
  @NonNull
  public final TextView btnPinSwitchTarget;

  @NonNull
  public final Button btnQuickBoost10;

  @NonNull
  public final Button btnQuickBoost20;

  @NonNull
  public final Button btnScanRiderQr;

  @NonNull
  public final ImageView btnSearchDropoff;

  @NonNull
  public final ImageView btnSearchPickup;

  /**
   * The four btnSelect fields starting here are LinearLayouts. Each one is found separately in
   * bind, so the layout must keep all four ids.
   */
  @NonNull
  public final LinearLayout btnSelectAutoCab;

  @NonNull
  public final LinearLayout btnSelectParcelMoto;

  @NonNull
  public final LinearLayout btnSelectPriorityBike;

  @NonNull
  public final LinearLayout btnSelectStandardBike;

  @NonNull
  public final Button btnStage2ChangeRoute;

  @NonNull
  public final TextView btnSwapPickupDrop;

  /**
   * The five card fields use the androidx.cardview CardView class, so the layout must declare
   * these ids on that class or a subclass of it for the cast in bind to pass.
   */
  @NonNull
  public final CardView cardActiveTripSheet;

  @NonNull
  public final CardView cardAddressSearch;

  @NonNull
  public final CardView cardCustomerProfile;

  @NonNull
  public final CardView cardRiderBooking;

  @NonNull
  public final CardView cardStage2CompactRoute;

  /**
   * The seven chip fields are plain TextViews. None of them is a Chip widget class, so only
   * TextView methods apply to them.
   */
  @NonNull
  public final TextView chipAirport;

  @NonNull
  public final TextView chipHome;

  @NonNull
  public final TextView chipMall;

  @NonNull
  public final TextView chipMetro;

  @NonNull
  public final TextView chipRailway;

  @NonNull
  public final TextView chipRecentDrop;

  @NonNull
  public final TextView chipWork;

  /**
   * This field and etPickupAddress are the only EditText fields in the binding. The binding reads
   * nothing from them and only hands out the references.
   */
  @NonNull
  public final EditText etDropoffAddress;

  @NonNull
  public final EditText etPickupAddress;

  @NonNull
  public final ImageView ivCenterPinIcon;

  @NonNull
  public final LinearLayout layoutCaptainAssignedInfo;

  @NonNull
  public final LinearLayout layoutCenterPinDrop;

  /**
   * Only this container is bound. Anything added to it later has no field here and must be reached
   * through the container's own child methods.
   */
  @NonNull
  public final LinearLayout layoutNearbyCaptainsList;

  @NonNull
  public final LinearLayout layoutNearbyCaptainsSection;

  @NonNull
  public final LinearLayout layoutPinActionButtons;

  @NonNull
  public final LinearLayout layoutPinCalloutBubble;

  @NonNull
  public final LinearLayout layoutRiderCounterOfferBanner;

  @NonNull
  public final LinearLayout layoutRiderWaitingEngineBox;

  /**
   * This map view is the osmdroid MapView class. bind only locates it, and nothing in this class
   * configures the map, so all map setup is left to the caller.
   */
  @NonNull
  public final MapView osmRiderMap;

  /**
   * This is a HorizontalScrollView, so it scrolls its single child sideways. The chip TextViews
   * are bound as separate fields, not through this view.
   */
  @NonNull
  public final HorizontalScrollView scrollRecentChips;

  /**
   * The tv-prefixed fields from here to tvSuggestedFareLabel are all TextViews. They are listed in
   * the same sorted order that bind uses for their lookups.
   */
  @NonNull
  public final TextView tvActiveRideStatus;

  @NonNull
  public final TextView tvAssignedCaptainAvatar;

  @NonNull
  public final TextView tvCaptainBikePlate;

  @NonNull
  public final TextView tvCaptainName;

  @NonNull
  public final TextView tvCaptainRatingDisplay;

  @NonNull
  public final TextView tvCompactDrop;

  @NonNull
  public final TextView tvCompactPickup;

  @NonNull
  public final TextView tvCustomerAvatar;

  @NonNull
  public final TextView tvCustomerNameDisplay;

  @NonNull
  public final TextView tvCustomerNegotiatedOffer;

  @NonNull
  public final TextView tvCustomerPhoneDisplay;

  @NonNull
  public final TextView tvCustomerRatingDisplay;

  @NonNull
  public final TextView tvDriverComingEta;

  @NonNull
  public final TextView tvDropModeStatusBadge;

  @NonNull
  public final TextView tvFareAutoCab;

  @NonNull
  public final TextView tvFareParcelMoto;

  @NonNull
  public final TextView tvFarePriorityBike;

  @NonNull
  public final TextView tvFareStandardBike;

  @NonNull
  public final TextView tvNearbyCaptainsCountBadge;

  @NonNull
  public final TextView tvNearbyCaptainsTitle;

  @NonNull
  public final TextView tvOsrmDistanceEta;

  @NonNull
  public final TextView tvPickupModeStatusBadge;

  @NonNull
  public final TextView tvPinLocationCallout;

  @NonNull
  public final TextView tvPinTargetIndicator;

  @NonNull
  public final TextView tvRideOtpDisplay;

  @NonNull
  public final TextView tvRiderCancellationWarningAlert;

  @NonNull
  public final TextView tvRiderCounterNotice;

  @NonNull
  public final TextView tvRiderWaitingFeeDisplay;

  @NonNull
  public final TextView tvRiderWaitingRateNote;

  @NonNull
  public final TextView tvRiderWaitingTimeDisplay;

  @NonNull
  public final TextView tvStage2Title;

  @NonNull
  public final TextView tvSuggestedFareLabel;

  /**
   * This is the only field typed as plain View. Any view class carrying this id satisfies bind,
   * and callers get only View methods through it.
   */
  @NonNull
  public final View viewPinGroundShadow;

  private FragmentRiderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnAcceptCounterOffer, @NonNull TextView btnBackToStage1,
      @NonNull Button btnCallCaptain, @NonNull Button btnCancelActiveRide,
      @NonNull Button btnChatCaptain, @NonNull ImageView btnClearDropoff,
      @NonNull ImageView btnClearPickup, @NonNull Button btnConfirmMapPinDrop,
      @NonNull Button btnConfirmRequestRide, @NonNull Button btnDeclineCounterOffer,
      @NonNull LinearLayout btnEditCustomerProfile, @NonNull ImageButton btnMapMyLocation,
      @NonNull ImageButton btnMapZoomIn, @NonNull ImageButton btnMapZoomOut,
      @NonNull Button btnModeLiveLocation, @NonNull Button btnModePinMove,
      @NonNull Button btnModeTextSearch, @NonNull Button btnNearbyCaptainsRadar,
      @NonNull Button btnNegotiateDecrease, @NonNull Button btnNegotiateIncrease,
      @NonNull Button btnNextToVehicles, @NonNull Button btnOpenLiveBidsFeed,
      @NonNull TextView btnPinSwitchTarget, @NonNull Button btnQuickBoost10,
      @NonNull Button btnQuickBoost20, @NonNull Button btnScanRiderQr,
      @NonNull ImageView btnSearchDropoff, @NonNull ImageView btnSearchPickup,
      @NonNull LinearLayout btnSelectAutoCab, @NonNull LinearLayout btnSelectParcelMoto,
      @NonNull LinearLayout btnSelectPriorityBike, @NonNull LinearLayout btnSelectStandardBike,
      @NonNull Button btnStage2ChangeRoute, @NonNull TextView btnSwapPickupDrop,
      @NonNull CardView cardActiveTripSheet, @NonNull CardView cardAddressSearch,
      @NonNull CardView cardCustomerProfile, @NonNull CardView cardRiderBooking,
      @NonNull CardView cardStage2CompactRoute, @NonNull TextView chipAirport,
      @NonNull TextView chipHome, @NonNull TextView chipMall, @NonNull TextView chipMetro,
      @NonNull TextView chipRailway, @NonNull TextView chipRecentDrop, @NonNull TextView chipWork,
      @NonNull EditText etDropoffAddress, @NonNull EditText etPickupAddress,
      @NonNull ImageView ivCenterPinIcon, @NonNull LinearLayout layoutCaptainAssignedInfo,
      @NonNull LinearLayout layoutCenterPinDrop, @NonNull LinearLayout layoutNearbyCaptainsList,
      @NonNull LinearLayout layoutNearbyCaptainsSection,
      @NonNull LinearLayout layoutPinActionButtons, @NonNull LinearLayout layoutPinCalloutBubble,
      @NonNull LinearLayout layoutRiderCounterOfferBanner,
      @NonNull LinearLayout layoutRiderWaitingEngineBox, @NonNull MapView osmRiderMap,
      @NonNull HorizontalScrollView scrollRecentChips, @NonNull TextView tvActiveRideStatus,
      @NonNull TextView tvAssignedCaptainAvatar, @NonNull TextView tvCaptainBikePlate,
      @NonNull TextView tvCaptainName, @NonNull TextView tvCaptainRatingDisplay,
      @NonNull TextView tvCompactDrop, @NonNull TextView tvCompactPickup,
      @NonNull TextView tvCustomerAvatar, @NonNull TextView tvCustomerNameDisplay,
      @NonNull TextView tvCustomerNegotiatedOffer, @NonNull TextView tvCustomerPhoneDisplay,
      @NonNull TextView tvCustomerRatingDisplay, @NonNull TextView tvDriverComingEta,
      @NonNull TextView tvDropModeStatusBadge, @NonNull TextView tvFareAutoCab,
      @NonNull TextView tvFareParcelMoto, @NonNull TextView tvFarePriorityBike,
      @NonNull TextView tvFareStandardBike, @NonNull TextView tvNearbyCaptainsCountBadge,
      @NonNull TextView tvNearbyCaptainsTitle, @NonNull TextView tvOsrmDistanceEta,
      @NonNull TextView tvPickupModeStatusBadge, @NonNull TextView tvPinLocationCallout,
      @NonNull TextView tvPinTargetIndicator, @NonNull TextView tvRideOtpDisplay,
      @NonNull TextView tvRiderCancellationWarningAlert, @NonNull TextView tvRiderCounterNotice,
      @NonNull TextView tvRiderWaitingFeeDisplay, @NonNull TextView tvRiderWaitingRateNote,
      @NonNull TextView tvRiderWaitingTimeDisplay, @NonNull TextView tvStage2Title,
      @NonNull TextView tvSuggestedFareLabel, @NonNull View viewPinGroundShadow) {
    // These are plain field stores with no checks of their own. Whether each argument is valid has
    // already been settled by bind before the constructor runs.
    this.rootView = rootView;
    this.btnAcceptCounterOffer = btnAcceptCounterOffer;
    this.btnBackToStage1 = btnBackToStage1;
    this.btnCallCaptain = btnCallCaptain;
    this.btnCancelActiveRide = btnCancelActiveRide;
    this.btnChatCaptain = btnChatCaptain;
    this.btnClearDropoff = btnClearDropoff;
    this.btnClearPickup = btnClearPickup;
    this.btnConfirmMapPinDrop = btnConfirmMapPinDrop;
    this.btnConfirmRequestRide = btnConfirmRequestRide;
    this.btnDeclineCounterOffer = btnDeclineCounterOffer;
    this.btnEditCustomerProfile = btnEditCustomerProfile;
    this.btnMapMyLocation = btnMapMyLocation;
    this.btnMapZoomIn = btnMapZoomIn;
    this.btnMapZoomOut = btnMapZoomOut;
    this.btnModeLiveLocation = btnModeLiveLocation;
    this.btnModePinMove = btnModePinMove;
    this.btnModeTextSearch = btnModeTextSearch;
    this.btnNearbyCaptainsRadar = btnNearbyCaptainsRadar;
    this.btnNegotiateDecrease = btnNegotiateDecrease;
    this.btnNegotiateIncrease = btnNegotiateIncrease;
    this.btnNextToVehicles = btnNextToVehicles;
    this.btnOpenLiveBidsFeed = btnOpenLiveBidsFeed;
    this.btnPinSwitchTarget = btnPinSwitchTarget;
    this.btnQuickBoost10 = btnQuickBoost10;
    this.btnQuickBoost20 = btnQuickBoost20;
    this.btnScanRiderQr = btnScanRiderQr;
    this.btnSearchDropoff = btnSearchDropoff;
    this.btnSearchPickup = btnSearchPickup;
    this.btnSelectAutoCab = btnSelectAutoCab;
    this.btnSelectParcelMoto = btnSelectParcelMoto;
    this.btnSelectPriorityBike = btnSelectPriorityBike;
    this.btnSelectStandardBike = btnSelectStandardBike;
    this.btnStage2ChangeRoute = btnStage2ChangeRoute;
    this.btnSwapPickupDrop = btnSwapPickupDrop;
    this.cardActiveTripSheet = cardActiveTripSheet;
    this.cardAddressSearch = cardAddressSearch;
    this.cardCustomerProfile = cardCustomerProfile;
    this.cardRiderBooking = cardRiderBooking;
    this.cardStage2CompactRoute = cardStage2CompactRoute;
    this.chipAirport = chipAirport;
    this.chipHome = chipHome;
    this.chipMall = chipMall;
    this.chipMetro = chipMetro;
    this.chipRailway = chipRailway;
    this.chipRecentDrop = chipRecentDrop;
    this.chipWork = chipWork;
    this.etDropoffAddress = etDropoffAddress;
    this.etPickupAddress = etPickupAddress;
    this.ivCenterPinIcon = ivCenterPinIcon;
    this.layoutCaptainAssignedInfo = layoutCaptainAssignedInfo;
    this.layoutCenterPinDrop = layoutCenterPinDrop;
    this.layoutNearbyCaptainsList = layoutNearbyCaptainsList;
    this.layoutNearbyCaptainsSection = layoutNearbyCaptainsSection;
    this.layoutPinActionButtons = layoutPinActionButtons;
    this.layoutPinCalloutBubble = layoutPinCalloutBubble;
    this.layoutRiderCounterOfferBanner = layoutRiderCounterOfferBanner;
    this.layoutRiderWaitingEngineBox = layoutRiderWaitingEngineBox;
    this.osmRiderMap = osmRiderMap;
    this.scrollRecentChips = scrollRecentChips;
    this.tvActiveRideStatus = tvActiveRideStatus;
    this.tvAssignedCaptainAvatar = tvAssignedCaptainAvatar;
    this.tvCaptainBikePlate = tvCaptainBikePlate;
    this.tvCaptainName = tvCaptainName;
    this.tvCaptainRatingDisplay = tvCaptainRatingDisplay;
    this.tvCompactDrop = tvCompactDrop;
    this.tvCompactPickup = tvCompactPickup;
    this.tvCustomerAvatar = tvCustomerAvatar;
    this.tvCustomerNameDisplay = tvCustomerNameDisplay;
    this.tvCustomerNegotiatedOffer = tvCustomerNegotiatedOffer;
    this.tvCustomerPhoneDisplay = tvCustomerPhoneDisplay;
    this.tvCustomerRatingDisplay = tvCustomerRatingDisplay;
    this.tvDriverComingEta = tvDriverComingEta;
    this.tvDropModeStatusBadge = tvDropModeStatusBadge;
    this.tvFareAutoCab = tvFareAutoCab;
    this.tvFareParcelMoto = tvFareParcelMoto;
    this.tvFarePriorityBike = tvFarePriorityBike;
    this.tvFareStandardBike = tvFareStandardBike;
    this.tvNearbyCaptainsCountBadge = tvNearbyCaptainsCountBadge;
    this.tvNearbyCaptainsTitle = tvNearbyCaptainsTitle;
    this.tvOsrmDistanceEta = tvOsrmDistanceEta;
    this.tvPickupModeStatusBadge = tvPickupModeStatusBadge;
    this.tvPinLocationCallout = tvPinLocationCallout;
    this.tvPinTargetIndicator = tvPinTargetIndicator;
    this.tvRideOtpDisplay = tvRideOtpDisplay;
    this.tvRiderCancellationWarningAlert = tvRiderCancellationWarningAlert;
    this.tvRiderCounterNotice = tvRiderCounterNotice;
    this.tvRiderWaitingFeeDisplay = tvRiderWaitingFeeDisplay;
    this.tvRiderWaitingRateNote = tvRiderWaitingRateNote;
    this.tvRiderWaitingTimeDisplay = tvRiderWaitingTimeDisplay;
    this.tvStage2Title = tvStage2Title;
    this.tvSuggestedFareLabel = tvSuggestedFareLabel;
    // The last assignment closes the list of 92 views. Together with rootView, that makes 93
    // fields, each written exactly once here.
    this.viewPinGroundShadow = viewPinGroundShadow;
  }

  /**
   * Overrides the ViewBinding method with the narrower CoordinatorLayout type, so callers can use
   * that class's methods without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same stored root on every call, never a new or copied view.
    return rootView;
  }

  /**
   * Use this form when no parent is at hand. The root is inflated with a null parent, so its
   * layout attributes have no container to be resolved against, and it is left detached. The
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentRiderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false means the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws NullPointerException before bind runs.
   */
  @NonNull
  public static FragmentRiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller wants the view attached. This makes
    // LayoutInflater return the layout's own root instead of parent, which is the view bind needs.
    // parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_rider, parent, false);
    // The root is added here, before bind runs its checks. If bind then throws for a missing view,
    // the root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate forms finish here, so a freshly inflated tree passes through the same checks as
    // a tree handed directly to bind.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere and returns a binding only if all 92 ids are found
   * below it. The lookups run one after another in field order, and the first miss skips all later
   * lookups. For example, if tvCaptainName and tvStage2Title are both absent, only tvCaptainName
   * is reported, because it is checked first.
   */
  @NonNull
  public static FragmentRiderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block serves as a forward jump. break missingId leaves the block with id still
    // set, while every local declared inside goes out of scope, so the error path can see only id.
    missingId: {
      // id is written before each lookup, not after it. That way, when the check below breaks out,
      // id holds the constant that was just searched for. For example, if btnAcceptCounterOffer is
      // absent, id equals R.id.btnAcceptCounterOffer at the break, and none of the other 91
      // lookups run.
      id = R.id.btnAcceptCounterOffer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. The result is cast to the declared local type at this
      // assignment, so a view of the wrong class throws ClassCastException here instead of being
      // reported as missing.
      Button btnAcceptCounterOffer = ViewBindings.findChildViewById(rootView, id);
      // A null result is the only way out of the block other than the final return. No default
      // view is substituted for a missing one.
      if (btnAcceptCounterOffer == null) {
        break missingId;
      }

      // This lookup is typed as TextView to match its field, so the id must stay on a TextView or
      // a subclass of it. A Button also passes, because Button extends TextView.
      id = R.id.btnBackToStage1;
      TextView btnBackToStage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToStage1 == null) {
        break missingId;
      }

      id = R.id.btnCallCaptain;
      Button btnCallCaptain = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCaptain == null) {
        break missingId;
      }

      id = R.id.btnCancelActiveRide;
      Button btnCancelActiveRide = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelActiveRide == null) {
        break missingId;
      }

      id = R.id.btnChatCaptain;
      Button btnChatCaptain = ViewBindings.findChildViewById(rootView, id);
      if (btnChatCaptain == null) {
        break missingId;
      }

      id = R.id.btnClearDropoff;
      ImageView btnClearDropoff = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDropoff == null) {
        break missingId;
      }

      id = R.id.btnClearPickup;
      ImageView btnClearPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPickup == null) {
        break missingId;
      }

      id = R.id.btnConfirmMapPinDrop;
      Button btnConfirmMapPinDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmMapPinDrop == null) {
        break missingId;
      }

      id = R.id.btnConfirmRequestRide;
      Button btnConfirmRequestRide = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmRequestRide == null) {
        break missingId;
      }

      id = R.id.btnDeclineCounterOffer;
      Button btnDeclineCounterOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclineCounterOffer == null) {
        break missingId;
      }

      id = R.id.btnEditCustomerProfile;
      // An id on any LinearLayout, or any subclass of it, passes this check. The btn prefix in the
      // name places no Button requirement on the view.
      LinearLayout btnEditCustomerProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCustomerProfile == null) {
        break missingId;
      }

      id = R.id.btnMapMyLocation;
      // These ImageButton lookups fail with ClassCastException, not with the missing-view message,
      // if the layout puts these ids on a plain ImageView.
      ImageButton btnMapMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMapMyLocation == null) {
        break missingId;
      }

      id = R.id.btnMapZoomIn;
      ImageButton btnMapZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnMapZoomIn == null) {
        break missingId;
      }

      id = R.id.btnMapZoomOut;
      ImageButton btnMapZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnMapZoomOut == null) {
        break missingId;
      }

      id = R.id.btnModeLiveLocation;
      Button btnModeLiveLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnModeLiveLocation == null) {
        break missingId;
      }

      id = R.id.btnModePinMove;
      Button btnModePinMove = ViewBindings.findChildViewById(rootView, id);
      if (btnModePinMove == null) {
        break missingId;
      }

      id = R.id.btnModeTextSearch;
      Button btnModeTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnModeTextSearch == null) {
        break missingId;
      }

      id = R.id.btnNearbyCaptainsRadar;
      Button btnNearbyCaptainsRadar = ViewBindings.findChildViewById(rootView, id);
      if (btnNearbyCaptainsRadar == null) {
        break missingId;
      }

      id = R.id.btnNegotiateDecrease;
      Button btnNegotiateDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnNegotiateDecrease == null) {
        break missingId;
      }

      id = R.id.btnNegotiateIncrease;
      Button btnNegotiateIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnNegotiateIncrease == null) {
        break missingId;
      }

      id = R.id.btnNextToVehicles;
      Button btnNextToVehicles = ViewBindings.findChildViewById(rootView, id);
      if (btnNextToVehicles == null) {
        break missingId;
      }

      id = R.id.btnOpenLiveBidsFeed;
      Button btnOpenLiveBidsFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLiveBidsFeed == null) {
        break missingId;
      }

      id = R.id.btnPinSwitchTarget;
      // This is the third btn-prefixed id looked up as a TextView. A layout change to another
      // class, such as an ImageView, breaks bind at this cast.
      TextView btnPinSwitchTarget = ViewBindings.findChildViewById(rootView, id);
      if (btnPinSwitchTarget == null) {
        break missingId;
      }

      id = R.id.btnQuickBoost10;
      Button btnQuickBoost10 = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickBoost10 == null) {
        break missingId;
      }

      id = R.id.btnQuickBoost20;
      Button btnQuickBoost20 = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickBoost20 == null) {
        break missingId;
      }

      id = R.id.btnScanRiderQr;
      Button btnScanRiderQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanRiderQr == null) {
        break missingId;
      }

      id = R.id.btnSearchDropoff;
      ImageView btnSearchDropoff = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDropoff == null) {
        break missingId;
      }

      id = R.id.btnSearchPickup;
      ImageView btnSearchPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchPickup == null) {
        break missingId;
      }

      id = R.id.btnSelectAutoCab;
      // This starts the four LinearLayout lookups for the btnSelect ids. Removing any one of them
      // from the layout makes bind throw, even if the other three are present.
      LinearLayout btnSelectAutoCab = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAutoCab == null) {
        break missingId;
      }

      id = R.id.btnSelectParcelMoto;
      LinearLayout btnSelectParcelMoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectParcelMoto == null) {
        break missingId;
      }

      id = R.id.btnSelectPriorityBike;
      LinearLayout btnSelectPriorityBike = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPriorityBike == null) {
        break missingId;
      }

      id = R.id.btnSelectStandardBike;
      LinearLayout btnSelectStandardBike = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectStandardBike == null) {
        break missingId;
      }

      id = R.id.btnStage2ChangeRoute;
      Button btnStage2ChangeRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnStage2ChangeRoute == null) {
        break missingId;
      }

      id = R.id.btnSwapPickupDrop;
      TextView btnSwapPickupDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapPickupDrop == null) {
        break missingId;
      }

      id = R.id.cardActiveTripSheet;
      // The CardView lookups begin here, and they still follow the sorted order. In this group,
      // cardActiveTripSheet is checked first and cardStage2CompactRoute last.
      CardView cardActiveTripSheet = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveTripSheet == null) {
        break missingId;
      }

      id = R.id.cardAddressSearch;
      CardView cardAddressSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardAddressSearch == null) {
        break missingId;
      }

      id = R.id.cardCustomerProfile;
      CardView cardCustomerProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomerProfile == null) {
        break missingId;
      }

      id = R.id.cardRiderBooking;
      CardView cardRiderBooking = ViewBindings.findChildViewById(rootView, id);
      if (cardRiderBooking == null) {
        break missingId;
      }

      id = R.id.cardStage2CompactRoute;
      CardView cardStage2CompactRoute = ViewBindings.findChildViewById(rootView, id);
      if (cardStage2CompactRoute == null) {
        break missingId;
      }

      id = R.id.chipAirport;
      // The seven chip ids are checked in name order, so chipRailway is checked before
      // chipRecentDrop, because "Ra" sorts before "Re".
      TextView chipAirport = ViewBindings.findChildViewById(rootView, id);
      if (chipAirport == null) {
        break missingId;
      }

      id = R.id.chipHome;
      TextView chipHome = ViewBindings.findChildViewById(rootView, id);
      if (chipHome == null) {
        break missingId;
      }

      id = R.id.chipMall;
      TextView chipMall = ViewBindings.findChildViewById(rootView, id);
      if (chipMall == null) {
        break missingId;
      }

      id = R.id.chipMetro;
      TextView chipMetro = ViewBindings.findChildViewById(rootView, id);
      if (chipMetro == null) {
        break missingId;
      }

      id = R.id.chipRailway;
      TextView chipRailway = ViewBindings.findChildViewById(rootView, id);
      if (chipRailway == null) {
        break missingId;
      }

      id = R.id.chipRecentDrop;
      TextView chipRecentDrop = ViewBindings.findChildViewById(rootView, id);
      if (chipRecentDrop == null) {
        break missingId;
      }

      id = R.id.chipWork;
      TextView chipWork = ViewBindings.findChildViewById(rootView, id);
      if (chipWork == null) {
        break missingId;
      }

      id = R.id.etDropoffAddress;
      // etDropoffAddress is looked up before etPickupAddress because "D" sorts before "P". A
      // missing pickup field is therefore reported only after the dropoff field has been found.
      EditText etDropoffAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDropoffAddress == null) {
        break missingId;
      }

      id = R.id.etPickupAddress;
      EditText etPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (etPickupAddress == null) {
        break missingId;
      }

      id = R.id.ivCenterPinIcon;
      ImageView ivCenterPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterPinIcon == null) {
        break missingId;
      }

      id = R.id.layoutCaptainAssignedInfo;
      // The eight layout-prefixed ids start here, all looked up as LinearLayout.
      LinearLayout layoutCaptainAssignedInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaptainAssignedInfo == null) {
        break missingId;
      }

      id = R.id.layoutCenterPinDrop;
      LinearLayout layoutCenterPinDrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterPinDrop == null) {
        break missingId;
      }

      id = R.id.layoutNearbyCaptainsList;
      LinearLayout layoutNearbyCaptainsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutNearbyCaptainsList == null) {
        break missingId;
      }

      id = R.id.layoutNearbyCaptainsSection;
      LinearLayout layoutNearbyCaptainsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutNearbyCaptainsSection == null) {
        break missingId;
      }

      id = R.id.layoutPinActionButtons;
      LinearLayout layoutPinActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinActionButtons == null) {
        break missingId;
      }

      id = R.id.layoutPinCalloutBubble;
      LinearLayout layoutPinCalloutBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinCalloutBubble == null) {
        break missingId;
      }

      id = R.id.layoutRiderCounterOfferBanner;
      LinearLayout layoutRiderCounterOfferBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutRiderCounterOfferBanner == null) {
        break missingId;
      }

      id = R.id.layoutRiderWaitingEngineBox;
      LinearLayout layoutRiderWaitingEngineBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutRiderWaitingEngineBox == null) {
        break missingId;
      }

      id = R.id.osmRiderMap;
      // The generic lookup returns this view cast to osmdroid's MapView. The layout must use that
      // class for this id.
      MapView osmRiderMap = ViewBindings.findChildViewById(rootView, id);
      if (osmRiderMap == null) {
        break missingId;
      }

      id = R.id.scrollRecentChips;
      // scrollRecentChips comes after osmRiderMap and before every tv lookup, again following
      // plain name order.
      HorizontalScrollView scrollRecentChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecentChips == null) {
        break missingId;
      }

      id = R.id.tvActiveRideStatus;
      // From here to tvSuggestedFareLabel, every lookup is a TextView. tvActiveRideStatus comes
      // first because "Ac" sorts before "As" in tvAssignedCaptainAvatar.
      TextView tvActiveRideStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveRideStatus == null) {
        break missingId;
      }

      id = R.id.tvAssignedCaptainAvatar;
      TextView tvAssignedCaptainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedCaptainAvatar == null) {
        break missingId;
      }

      id = R.id.tvCaptainBikePlate;
      TextView tvCaptainBikePlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainBikePlate == null) {
        break missingId;
      }

      id = R.id.tvCaptainName;
      TextView tvCaptainName = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainName == null) {
        break missingId;
      }

      id = R.id.tvCaptainRatingDisplay;
      TextView tvCaptainRatingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptainRatingDisplay == null) {
        break missingId;
      }

      id = R.id.tvCompactDrop;
      TextView tvCompactDrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactDrop == null) {
        break missingId;
      }

      id = R.id.tvCompactPickup;
      TextView tvCompactPickup = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactPickup == null) {
        break missingId;
      }

      id = R.id.tvCustomerAvatar;
      TextView tvCustomerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerAvatar == null) {
        break missingId;
      }

      id = R.id.tvCustomerNameDisplay;
      TextView tvCustomerNameDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNameDisplay == null) {
        break missingId;
      }

      id = R.id.tvCustomerNegotiatedOffer;
      TextView tvCustomerNegotiatedOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNegotiatedOffer == null) {
        break missingId;
      }

      id = R.id.tvCustomerPhoneDisplay;
      TextView tvCustomerPhoneDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerPhoneDisplay == null) {
        break missingId;
      }

      id = R.id.tvCustomerRatingDisplay;
      TextView tvCustomerRatingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerRatingDisplay == null) {
        break missingId;
      }

      id = R.id.tvDriverComingEta;
      // tvDriverComingEta is checked before tvDropModeStatusBadge because "Dri" sorts before
      // "Dro", so a layout missing both reports the driver id.
      TextView tvDriverComingEta = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverComingEta == null) {
        break missingId;
      }

      id = R.id.tvDropModeStatusBadge;
      TextView tvDropModeStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDropModeStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvFareAutoCab;
      TextView tvFareAutoCab = ViewBindings.findChildViewById(rootView, id);
      if (tvFareAutoCab == null) {
        break missingId;
      }

      id = R.id.tvFareParcelMoto;
      TextView tvFareParcelMoto = ViewBindings.findChildViewById(rootView, id);
      if (tvFareParcelMoto == null) {
        break missingId;
      }

      id = R.id.tvFarePriorityBike;
      TextView tvFarePriorityBike = ViewBindings.findChildViewById(rootView, id);
      if (tvFarePriorityBike == null) {
        break missingId;
      }

      id = R.id.tvFareStandardBike;
      TextView tvFareStandardBike = ViewBindings.findChildViewById(rootView, id);
      if (tvFareStandardBike == null) {
        break missingId;
      }

      id = R.id.tvNearbyCaptainsCountBadge;
      TextView tvNearbyCaptainsCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyCaptainsCountBadge == null) {
        break missingId;
      }

      id = R.id.tvNearbyCaptainsTitle;
      TextView tvNearbyCaptainsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyCaptainsTitle == null) {
        break missingId;
      }

      id = R.id.tvOsrmDistanceEta;
      TextView tvOsrmDistanceEta = ViewBindings.findChildViewById(rootView, id);
      if (tvOsrmDistanceEta == null) {
        break missingId;
      }

      id = R.id.tvPickupModeStatusBadge;
      TextView tvPickupModeStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupModeStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvPinLocationCallout;
      TextView tvPinLocationCallout = ViewBindings.findChildViewById(rootView, id);
      if (tvPinLocationCallout == null) {
        break missingId;
      }

      id = R.id.tvPinTargetIndicator;
      TextView tvPinTargetIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPinTargetIndicator == null) {
        break missingId;
      }

      id = R.id.tvRideOtpDisplay;
      // tvRideOtpDisplay sorts before the tvRider ids because the uppercase O that follows
      // "tvRide" comes before the lowercase r in character order.
      TextView tvRideOtpDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvRideOtpDisplay == null) {
        break missingId;
      }

      id = R.id.tvRiderCancellationWarningAlert;
      TextView tvRiderCancellationWarningAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvRiderCancellationWarningAlert == null) {
        break missingId;
      }

      id = R.id.tvRiderCounterNotice;
      TextView tvRiderCounterNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvRiderCounterNotice == null) {
        break missingId;
      }

      id = R.id.tvRiderWaitingFeeDisplay;
      TextView tvRiderWaitingFeeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvRiderWaitingFeeDisplay == null) {
        break missingId;
      }

      id = R.id.tvRiderWaitingRateNote;
      TextView tvRiderWaitingRateNote = ViewBindings.findChildViewById(rootView, id);
      if (tvRiderWaitingRateNote == null) {
        break missingId;
      }

      id = R.id.tvRiderWaitingTimeDisplay;
      TextView tvRiderWaitingTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvRiderWaitingTimeDisplay == null) {
        break missingId;
      }

      id = R.id.tvStage2Title;
      TextView tvStage2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvStage2Title == null) {
        break missingId;
      }

      id = R.id.tvSuggestedFareLabel;
      TextView tvSuggestedFareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestedFareLabel == null) {
        break missingId;
      }

      id = R.id.viewPinGroundShadow;
      // This is the last lookup. Typed only as View, it accepts any view class with this id, so it
      // can fail only by being absent.
      View viewPinGroundShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewPinGroundShadow == null) {
        break missingId;
      }

      // This return is reached only after all 92 checks pass. The cast to CoordinatorLayout is the
      // final check: a root of another class throws ClassCastException here, after every child
      // lookup has already succeeded. A root that lacks one of the ids fails earlier with the
      // missing-view message instead.
      return new FragmentRiderBinding((CoordinatorLayout) rootView, btnAcceptCounterOffer,
          btnBackToStage1, btnCallCaptain, btnCancelActiveRide, btnChatCaptain, btnClearDropoff,
          btnClearPickup, btnConfirmMapPinDrop, btnConfirmRequestRide, btnDeclineCounterOffer,
          btnEditCustomerProfile, btnMapMyLocation, btnMapZoomIn, btnMapZoomOut, btnModeLiveLocation,
          btnModePinMove, btnModeTextSearch, btnNearbyCaptainsRadar, btnNegotiateDecrease,
          btnNegotiateIncrease, btnNextToVehicles, btnOpenLiveBidsFeed, btnPinSwitchTarget,
          btnQuickBoost10, btnQuickBoost20, btnScanRiderQr, btnSearchDropoff, btnSearchPickup,
          btnSelectAutoCab, btnSelectParcelMoto, btnSelectPriorityBike, btnSelectStandardBike,
          btnStage2ChangeRoute, btnSwapPickupDrop, cardActiveTripSheet, cardAddressSearch,
          cardCustomerProfile, cardRiderBooking, cardStage2CompactRoute, chipAirport, chipHome,
          chipMall, chipMetro, chipRailway, chipRecentDrop, chipWork, etDropoffAddress,
          etPickupAddress, ivCenterPinIcon, layoutCaptainAssignedInfo, layoutCenterPinDrop,
          layoutNearbyCaptainsList, layoutNearbyCaptainsSection, layoutPinActionButtons,
          layoutPinCalloutBubble, layoutRiderCounterOfferBanner, layoutRiderWaitingEngineBox,
          osmRiderMap, scrollRecentChips, tvActiveRideStatus, tvAssignedCaptainAvatar,
          tvCaptainBikePlate, tvCaptainName, tvCaptainRatingDisplay, tvCompactDrop,
          tvCompactPickup, tvCustomerAvatar, tvCustomerNameDisplay, tvCustomerNegotiatedOffer,
          tvCustomerPhoneDisplay, tvCustomerRatingDisplay, tvDriverComingEta, tvDropModeStatusBadge,
          tvFareAutoCab, tvFareParcelMoto, tvFarePriorityBike, tvFareStandardBike,
          tvNearbyCaptainsCountBadge, tvNearbyCaptainsTitle, tvOsrmDistanceEta,
          tvPickupModeStatusBadge, tvPinLocationCallout, tvPinTargetIndicator, tvRideOtpDisplay,
          tvRiderCancellationWarningAlert, tvRiderCounterNotice, tvRiderWaitingFeeDisplay,
          tvRiderWaitingRateNote, tvRiderWaitingTimeDisplay, tvStage2Title, tvSuggestedFareLabel,
          viewPinGroundShadow);
    }
    // This is reached only by a break, because the labeled block always ends in a return. id still
    // holds the value set just before the failed lookup. getResourceName turns it into the full
    // name, for example "com.elvozo.pro:id/btnCallCaptain", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, which keeps the @NonNull return
    // true and means callers never receive a partial binding. The message is the fixed prefix
    // followed by the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
