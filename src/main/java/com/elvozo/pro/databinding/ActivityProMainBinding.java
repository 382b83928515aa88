/*
 * Holds typed references to the views of the activity_pro_main layout, whose root is a
 * DrawerLayout. Callers either inflate the layout through one of the two inflate overloads, both
 * of which end in bind, or call bind on a root they already have. bind looks up each required
 * child by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Otherwise it passes every view, plus a nested
 * LayoutSideNavDrawerBinding, to the private constructor. The fields are assigned once, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.elvozo.pro.R;

/**
 * Each public field is non-null once bind returns, because bind calls the constructor only after
 * every lookup has succeeded. A root that lacks any one id yields an exception, never a partly
 * filled binding.
 */
public final class ActivityProMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout bottomMenuBar;

  @NonNull
  public final FrameLayout btnTopMenu;

  @NonNull
  public final FrameLayout btnTopNotification;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView ivNavEarnings;

  @NonNull
  public final TextView ivNavHome;

  @NonNull
  public final TextView ivNavMyRides;

  @NonNull
  public final TextView ivNavNotifications;

  @NonNull
  public final TextView ivNavProfile;

  @NonNull
  public final LinearLayout layoutAppBrand;

  @NonNull
  public final LinearLayout navTabEarnings;

  @NonNull
  public final LinearLayout navTabHome;

  @NonNull
  public final LinearLayout navTabMyRides;

  @NonNull
  public final LinearLayout navTabNotifications;

  @NonNull
  public final LinearLayout navTabProfile;

  @NonNull
  public final FrameLayout sideDrawerContainer;

  /**
   * Not a view but a second binding that wraps the view found under R.id.sideNavDrawer, so that
   * layout's children are reached through this object rather than through fields here.
   */
  @NonNull
  public final LayoutSideNavDrawerBinding sideNavDrawer;

  @NonNull
  public final SwitchMaterial switchRiderCaptain;

  @NonNull
  public final TextView tvLabelCaptain;

  @NonNull
  public final TextView tvLabelRider;

  @NonNull
  public final TextView tvNavEarnings;

  @NonNull
  public final TextView tvNavHome;

  @NonNull
  public final TextView tvNavMyRides;

  @NonNull
  public final TextView tvNavNotifications;

  @NonNull
  public final TextView tvNavProfile;

  @NonNull
  public final View viewNotificationBadge;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   * The argument order must match the call in bind exactly: many parameters share a type, and a
   * swapped pair would still compile.
   */
  private ActivityProMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout bottomMenuBar,
      @NonNull FrameLayout btnTopMenu, @NonNull FrameLayout btnTopNotification,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView ivNavEarnings, @NonNull TextView ivNavHome, @NonNull TextView ivNavMyRides,
      @NonNull TextView ivNavNotifications, @NonNull TextView ivNavProfile,
      @NonNull LinearLayout layoutAppBrand, @NonNull LinearLayout navTabEarnings,
      @NonNull LinearLayout navTabHome, @NonNull LinearLayout navTabMyRides,
      @NonNull LinearLayout navTabNotifications, @NonNull LinearLayout navTabProfile,
      @NonNull FrameLayout sideDrawerContainer, @NonNull LayoutSideNavDrawerBinding sideNavDrawer,
      @NonNull SwitchMaterial switchRiderCaptain, @NonNull TextView tvLabelCaptain,
      @NonNull TextView tvLabelRider, @NonNull TextView tvNavEarnings, @NonNull TextView tvNavHome,
      @NonNull TextView tvNavMyRides, @NonNull TextView tvNavNotifications,
      @NonNull TextView tvNavProfile, @NonNull View viewNotificationBadge) {
    this.rootView = rootView;
    this.bottomMenuBar = bottomMenuBar;
    this.btnTopMenu = btnTopMenu;
    this.btnTopNotification = btnTopNotification;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.ivNavEarnings = ivNavEarnings;
    this.ivNavHome = ivNavHome;
    this.ivNavMyRides = ivNavMyRides;
    this.ivNavNotifications = ivNavNotifications;
    this.ivNavProfile = ivNavProfile;
    this.layoutAppBrand = layoutAppBrand;
    this.navTabEarnings = navTabEarnings;
    this.navTabHome = navTabHome;
    this.navTabMyRides = navTabMyRides;
    this.navTabNotifications = navTabNotifications;
    this.navTabProfile = navTabProfile;
    this.sideDrawerContainer = sideDrawerContainer;
    this.sideNavDrawer = sideNavDrawer;
    this.switchRiderCaptain = switchRiderCaptain;
    this.tvLabelCaptain = tvLabelCaptain;
    this.tvLabelRider = tvLabelRider;
    this.tvNavEarnings = tvNavEarnings;
    this.tvNavHome = tvNavHome;
    this.tvNavMyRides = tvNavMyRides;
    this.tvNavNotifications = tvNavNotifications;
    this.tvNavProfile = tvNavProfile;
    this.viewNotificationBadge = viewNotificationBadge;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach, so the
    // returned View is the layout root itself rather than parent. parent is still passed so that
    // the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_pro_main, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null.
    // Attaching happens before bind, so a failed lookup still leaves the root added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that already holds the activity_pro_main hierarchy, whether it was inflated
   * here or elsewhere; ViewBindings.findChildViewById searches below rootView for each id.
   */
  @NonNull
  public static ActivityProMainBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Only the first absent id in this order is reported. For example, if both btnTopMenu and
    // tvNavHome are missing, the block exits at btnTopMenu and tvNavHome is never looked up.
    missingId: {
      id = R.id.bottomMenuBar;
      LinearLayout bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }

      id = R.id.btnTopMenu;
      FrameLayout btnTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnTopMenu == null) {
        break missingId;
      }

      id = R.id.btnTopNotification;
      FrameLayout btnTopNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnTopNotification == null) {
        break missingId;
      }

      // drawerLayout has no lookup because it is the root itself, cast here. The cast runs after
      // the first three lookups, so a root that has those ids but is not a DrawerLayout fails with
      // ClassCastException instead of the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivNavEarnings;
      TextView ivNavEarnings = ViewBindings.findChildViewById(rootView, id);
      if (ivNavEarnings == null) {
        break missingId;
      }

      id = R.id.ivNavHome;
      TextView ivNavHome = ViewBindings.findChildViewById(rootView, id);
      if (ivNavHome == null) {
        break missingId;
      }

      id = R.id.ivNavMyRides;
      TextView ivNavMyRides = ViewBindings.findChildViewById(rootView, id);
      if (ivNavMyRides == null) {
        break missingId;
      }

      id = R.id.ivNavNotifications;
      TextView ivNavNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ivNavNotifications == null) {
        break missingId;
      }

      id = R.id.ivNavProfile;
      TextView ivNavProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivNavProfile == null) {
        break missingId;
      }

      id = R.id.layoutAppBrand;
      LinearLayout layoutAppBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBrand == null) {
        break missingId;
      }

      id = R.id.navTabEarnings;
      LinearLayout navTabEarnings = ViewBindings.findChildViewById(rootView, id);
      if (navTabEarnings == null) {
        break missingId;
      }

      id = R.id.navTabHome;
      LinearLayout navTabHome = ViewBindings.findChildViewById(rootView, id);
      if (navTabHome == null) {
        break missingId;
      }

      id = R.id.navTabMyRides;
      LinearLayout navTabMyRides = ViewBindings.findChildViewById(rootView, id);
      if (navTabMyRides == null) {
        break missingId;
      }

      id = R.id.navTabNotifications;
      LinearLayout navTabNotifications = ViewBindings.findChildViewById(rootView, id);
      if (navTabNotifications == null) {
        break missingId;
      }

      id = R.id.navTabProfile;
      LinearLayout navTabProfile = ViewBindings.findChildViewById(rootView, id);
      if (navTabProfile == null) {
        break missingId;
      }

      id = R.id.sideDrawerContainer;
      FrameLayout sideDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideDrawerContainer == null) {
        break missingId;
      }

      id = R.id.sideNavDrawer;
      View sideNavDrawer = ViewBindings.findChildViewById(rootView, id);
      if (sideNavDrawer == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before switchRiderCaptain and
      // the later views are looked up. Anything LayoutSideNavDrawerBinding.bind throws therefore
      // surfaces ahead of a missing-id error for those later views.
      LayoutSideNavDrawerBinding binding_sideNavDrawer = LayoutSideNavDrawerBinding.bind(sideNavDrawer);

      id = R.id.switchRiderCaptain;
      SwitchMaterial switchRiderCaptain = ViewBindings.findChildViewById(rootView, id);
      if (switchRiderCaptain == null) {
        break missingId;
      }

      id = R.id.tvLabelCaptain;
      TextView tvLabelCaptain = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCaptain == null) {
        break missingId;
      }

      id = R.id.tvLabelRider;
      TextView tvLabelRider = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRider == null) {
        break missingId;
      }

      id = R.id.tvNavEarnings;
      TextView tvNavEarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvNavEarnings == null) {
        break missingId;
      }

      id = R.id.tvNavHome;
      TextView tvNavHome = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHome == null) {
        break missingId;
      }

      id = R.id.tvNavMyRides;
      TextView tvNavMyRides = ViewBindings.findChildViewById(rootView, id);
      if (tvNavMyRides == null) {
        break missingId;
      }

      id = R.id.tvNavNotifications;
      TextView tvNavNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNavNotifications == null) {
        break missingId;
      }

      id = R.id.tvNavProfile;
      TextView tvNavProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvNavProfile == null) {
        break missingId;
      }

      id = R.id.viewNotificationBadge;
      // Typed as plain View, so any view class at this id satisfies the lookup.
      View viewNotificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewNotificationBadge == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. rootView is cast to DrawerLayout again for
      // the private root field, so getRoot and drawerLayout return the same object.
      return new ActivityProMainBinding((DrawerLayout) rootView, bottomMenuBar, btnTopMenu,
          btnTopNotification, drawerLayout, fragmentContainer, ivNavEarnings, ivNavHome,
          ivNavMyRides, ivNavNotifications, ivNavProfile, layoutAppBrand, navTabEarnings, navTabHome,
          navTabMyRides, navTabNotifications, navTabProfile, sideDrawerContainer,
          binding_sideNavDrawer, switchRiderCaptain, tvLabelCaptain, tvLabelRider, tvNavEarnings,
          tvNavHome, tvNavMyRides, tvNavNotifications, tvNavProfile, viewNotificationBadge);
    }
    // getResourceName turns the int id into its full resource name, so the message shows which
    // view was absent rather than a bare number. With btnTopMenu missing, for example, the message
    // ends with the name of R.id.btnTopMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
