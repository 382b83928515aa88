/*
 * Binds the side navigation drawer layout, whose root is a ScrollView, to typed references for its
 * 26 required child views: three buttons, a profile header, eleven navigation rows and eleven text
 * views. Callers can inflate the layout with either inflate method, both of which end in bind, or
 * call bind directly on a view tree they already inflated. bind resolves every ID up front and
 * builds the binding only when all of them are present, so each public field is set once and is
 * non-null for the binding's lifetime. The binding keeps no state beyond these view references and
 * sets no text or listeners itself.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class LayoutSideNavDrawerBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ScrollView, so a layout whose
   * root is another type fails there with ClassCastException before any binding is built.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field below is filled from the view with the same-named ID. Because bind
   * constructs the binding only after every lookup succeeds, none of these fields is ever null on
   * a built instance.
   */
  @NonNull
  public final Button btnDrawerCopyId;

  @NonNull
  public final Button btnDrawerSignOut;

  @NonNull
  public final Button btnDrawerSwitchRole;

  @NonNull
  public final LinearLayout drawerProfileHeader;

  @NonNull
  public final LinearLayout navDrawerItemAppUpdate;

  @NonNull
  public final LinearLayout navDrawerItemBids;

  @NonNull
  public final LinearLayout navDrawerItemCaptainDocs;

  @NonNull
  public final LinearLayout navDrawerItemCaptainTrips;

  @NonNull
  public final LinearLayout navDrawerItemCoupons;

  @NonNull
  public final LinearLayout navDrawerItemGoHome;

  @NonNull
  public final LinearLayout navDrawerItemHelp;

  @NonNull
  public final LinearLayout navDrawerItemRefer;

  @NonNull
  public final LinearLayout navDrawerItemShareTrip;

  @NonNull
  public final LinearLayout navDrawerItemTheme;

  @NonNull
  public final LinearLayout navDrawerItemTrips;

  @NonNull
  public final TextView tvDrawerCouponsBalance;

  @NonNull
  public final TextView tvDrawerRoleBadge;

  @NonNull
  public final TextView tvDrawerStatLabel1;

  @NonNull
  public final TextView tvDrawerStatLabel2;

  @NonNull
  public final TextView tvDrawerThemeLabel;

  @NonNull
  public final TextView tvDrawerUserAvatar;

  @NonNull
  public final TextView tvDrawerUserIdBadge;

  @NonNull
  public final TextView tvDrawerUserName;

  @NonNull
  public final TextView tvDrawerUserPhone;

  @NonNull
  public final TextView tvDrawerUserRating;

  @NonNull
  public final TextView tvDrawerWalletBalance;

  /**
   * Private, so bind is the only way to get an instance, and bind supplies only non-null
   * arguments. The arguments must stay in the same order as the fields: several share a type, and
   * a swap would compile but wire the wrong view.
   */
  private LayoutSideNavDrawerBinding(@NonNull ScrollView rootView, @NonNull Button btnDrawerCopyId,
      @NonNull Button btnDrawerSignOut, @NonNull Button btnDrawerSwitchRole,
      @NonNull LinearLayout drawerProfileHeader, @NonNull LinearLayout navDrawerItemAppUpdate,
      @NonNull LinearLayout navDrawerItemBids, @NonNull LinearLayout navDrawerItemCaptainDocs,
      @NonNull LinearLayout navDrawerItemCaptainTrips, @NonNull LinearLayout navDrawerItemCoupons,
      @NonNull LinearLayout navDrawerItemGoHome, @NonNull LinearLayout navDrawerItemHelp,
      @NonNull LinearLayout navDrawerItemRefer, @NonNull LinearLayout navDrawerItemShareTrip,
      @NonNull LinearLayout navDrawerItemTheme, @NonNull LinearLayout navDrawerItemTrips,
      @NonNull TextView tvDrawerCouponsBalance, @NonNull TextView tvDrawerRoleBadge,
      @NonNull TextView tvDrawerStatLabel1, @NonNull TextView tvDrawerStatLabel2,
      @NonNull TextView tvDrawerThemeLabel, @NonNull TextView tvDrawerUserAvatar,
      @NonNull TextView tvDrawerUserIdBadge, @NonNull TextView tvDrawerUserName,
      @NonNull TextView tvDrawerUserPhone, @NonNull TextView tvDrawerUserRating,
      @NonNull TextView tvDrawerWalletBalance) {
    this.rootView = rootView;
    this.btnDrawerCopyId = btnDrawerCopyId;
    this.btnDrawerSignOut = btnDrawerSignOut;
    this.btnDrawerSwitchRole = btnDrawerSwitchRole;
    this.drawerProfileHeader = drawerProfileHeader;
    this.navDrawerItemAppUpdate = navDrawerItemAppUpdate;
    this.navDrawerItemBids = navDrawerItemBids;
    this.navDrawerItemCaptainDocs = navDrawerItemCaptainDocs;
    this.navDrawerItemCaptainTrips = navDrawerItemCaptainTrips;
    this.navDrawerItemCoupons = navDrawerItemCoupons;
    this.navDrawerItemGoHome = navDrawerItemGoHome;
    this.navDrawerItemHelp = navDrawerItemHelp;
    this.navDrawerItemRefer = navDrawerItemRefer;
    this.navDrawerItemShareTrip = navDrawerItemShareTrip;
    this.navDrawerItemTheme = navDrawerItemTheme;
    this.navDrawerItemTrips = navDrawerItemTrips;
    this.tvDrawerCouponsBalance = tvDrawerCouponsBalance;
    this.tvDrawerRoleBadge = tvDrawerRoleBadge;
    this.tvDrawerStatLabel1 = tvDrawerStatLabel1;
    this.tvDrawerStatLabel2 = tvDrawerStatLabel2;
    this.tvDrawerThemeLabel = tvDrawerThemeLabel;
    this.tvDrawerUserAvatar = tvDrawerUserAvatar;
    this.tvDrawerUserIdBadge = tvDrawerUserIdBadge;
    this.tvDrawerUserName = tvDrawerUserName;
    this.tvDrawerUserPhone = tvDrawerUserPhone;
    this.tvDrawerUserRating = tvDrawerUserRating;
    this.tvDrawerWalletBalance = tvDrawerWalletBalance;
  }

  /**
   * Returns the same ScrollView instance on every call, the one bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutSideNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates layout_side_nav_drawer and binds it. parent is used only for layout params unless
   * attachToParent is true, in which case parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutSideNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root itself rather than
    // parent. Passing parent still lets the root's layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.layout_side_nav_drawer, parent, false);
    // Attachment is done by hand after inflation, so the view is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of an already inflated tree in a fixed order and either returns a
   * fully populated binding or throws. It also works on a tree inflated elsewhere, as long as the
   * root is a ScrollView containing all 26 IDs.
   */
  @NonNull
  public static LayoutSideNavDrawerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. id is
    // assigned before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.btnDrawerCopyId;
      // findChildViewById is generic, so its result is cast to Button on assignment. If the view
      // with this ID is of an unrelated class, a ClassCastException is thrown here rather than a
      // missing-view error.
      Button btnDrawerCopyId = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerCopyId == null) {
        break missingId;
      }

      id = R.id.btnDrawerSignOut;
      Button btnDrawerSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerSignOut == null) {
        break missingId;
      }

      id = R.id.btnDrawerSwitchRole;
      Button btnDrawerSwitchRole = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerSwitchRole == null) {
        break missingId;
      }

      id = R.id.drawerProfileHeader;
      LinearLayout drawerProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (drawerProfileHeader == null) {
        break missingId;
      }

      id = R.id.navDrawerItemAppUpdate;
      LinearLayout navDrawerItemAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemAppUpdate == null) {
        break missingId;
      }

      id = R.id.navDrawerItemBids;
      LinearLayout navDrawerItemBids = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemBids == null) {
        break missingId;
      }

      id = R.id.navDrawerItemCaptainDocs;
      LinearLayout navDrawerItemCaptainDocs = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemCaptainDocs == null) {
        break missingId;
      }

      id = R.id.navDrawerItemCaptainTrips;
      LinearLayout navDrawerItemCaptainTrips = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemCaptainTrips == null) {
        break missingId;
      }

      id = R.id.navDrawerItemCoupons;
      LinearLayout navDrawerItemCoupons = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemCoupons == null) {
        break missingId;
      }

      id = R.id.navDrawerItemGoHome;
      LinearLayout navDrawerItemGoHome = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemGoHome == null) {
        break missingId;
      }

      id = R.id.navDrawerItemHelp;
      LinearLayout navDrawerItemHelp = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemHelp == null) {
        break missingId;
      }

      id = R.id.navDrawerItemRefer;
      LinearLayout navDrawerItemRefer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemRefer == null) {
        break missingId;
      }

      id = R.id.navDrawerItemShareTrip;
      LinearLayout navDrawerItemShareTrip = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemShareTrip == null) {
        break missingId;
      }

      id = R.id.navDrawerItemTheme;
      LinearLayout navDrawerItemTheme = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemTheme == null) {
        break missingId;
      }

      id = R.id.navDrawerItemTrips;
      LinearLayout navDrawerItemTrips = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItemTrips == null) {
        break missingId;
      }

      id = R.id.tvDrawerCouponsBalance;
      TextView tvDrawerCouponsBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerCouponsBalance == null) {
        break missingId;
      }

      // For example, if only tvDrawerRoleBadge were absent, the first 16 lookups would succeed.
      // The 17th would break with id equal to R.id.tvDrawerRoleBadge, and the message would end in
      // that ID's resource name.
      id = R.id.tvDrawerRoleBadge;
      TextView tvDrawerRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerRoleBadge == null) {
        break missingId;
      }

      id = R.id.tvDrawerStatLabel1;
      TextView tvDrawerStatLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerStatLabel1 == null) {
        break missingId;
      }

      id = R.id.tvDrawerStatLabel2;
      TextView tvDrawerStatLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerStatLabel2 == null) {
        break missingId;
      }

      id = R.id.tvDrawerThemeLabel;
      TextView tvDrawerThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerThemeLabel == null) {
        break missingId;
      }

      id = R.id.tvDrawerUserAvatar;
      TextView tvDrawerUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvDrawerUserIdBadge;
      TextView tvDrawerUserIdBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerUserIdBadge == null) {
        break missingId;
      }

      id = R.id.tvDrawerUserName;
      TextView tvDrawerUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerUserName == null) {
        break missingId;
      }

      id = R.id.tvDrawerUserPhone;
      TextView tvDrawerUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerUserPhone == null) {
        break missingId;
      }

      id = R.id.tvDrawerUserRating;
      TextView tvDrawerUserRating = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerUserRating == null) {
        break missingId;
      }

      id = R.id.tvDrawerWalletBalance;
      TextView tvDrawerWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerWalletBalance == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null views. The root cast happens last,
      // after every child check.
      return new LayoutSideNavDrawerBinding((ScrollView) rootView, btnDrawerCopyId,
          btnDrawerSignOut, btnDrawerSwitchRole, drawerProfileHeader, navDrawerItemAppUpdate,
          navDrawerItemBids, navDrawerItemCaptainDocs, navDrawerItemCaptainTrips,
          navDrawerItemCoupons, navDrawerItemGoHome, navDrawerItemHelp, navDrawerItemRefer,
          navDrawerItemShareTrip, navDrawerItemTheme, navDrawerItemTrips, tvDrawerCouponsBalance,
          tvDrawerRoleBadge, tvDrawerStatLabel1, tvDrawerStatLabel2, tvDrawerThemeLabel,
          tvDrawerUserAvatar, tvDrawerUserIdBadge, tvDrawerUserName, tvDrawerUserPhone,
          tvDrawerUserRating, tvDrawerWalletBalance);
    }
    // getResourceName turns the integer ID into "package:type/entry" form, e.g.
    // "com.elvozo.pro:id/tvDrawerUserName". Only the first missing ID in lookup order is
    // reported; later ones may be missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException instead of returning null means callers of bind and inflate
    // never receive a partly wired binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
