/*
 * Binds the console menu sheet layout, rooted in a ScrollView, to typed references for its 15
 * required child views: four buttons, seven cards and four text views. Both inflate methods
 * inflate sheet_console_menu without letting the inflater attach it, optionally add it to the
 * parent, and hand the root to bind. bind looks up every ID in a fixed order and builds the
 * binding only if all are found, so every public field is non-null once an instance exists.
 * Otherwise it throws, naming the first missing ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class SheetConsoleMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast to ScrollView in bind fails with ClassCastException if the
   * layout root is some other view type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnMenuClose;

  @NonNull
  public final Button btnMenuCopyId;

  @NonNull
  public final Button btnMenuEditProfile;

  @NonNull
  public final Button btnMenuSignOut;

  /**
   * The seven CardView fields use the card widget from the AndroidX cardview library. A view with
   * one of these IDs that is not a CardView fails at its assignment in bind.
   */
  @NonNull
  public final CardView cardMenuBids;

  @NonNull
  public final CardView cardMenuCaptain;

  @NonNull
  public final CardView cardMenuConsole;

  @NonNull
  public final CardView cardMenuHistory;

  @NonNull
  public final CardView cardMenuRider;

  @NonNull
  public final CardView cardMenuSos;

  @NonNull
  public final CardView cardMenuWallet;

  @NonNull
  public final TextView tvMenuUserAvatar;

  @NonNull
  public final TextView tvMenuUserId;

  @NonNull
  public final TextView tvMenuUserName;

  @NonNull
  public final TextView tvMenuUserPhone;

  /**
   * Private and reached only from bind. The argument order must match the field order, since the
   * four Buttons, seven CardViews and four TextViews could be swapped within a type without a
   * compile error.
   */
  private SheetConsoleMenuBinding(@NonNull ScrollView rootView, @NonNull Button btnMenuClose,
      @NonNull Button btnMenuCopyId, @NonNull Button btnMenuEditProfile,
      @NonNull Button btnMenuSignOut, @NonNull CardView cardMenuBids,
      @NonNull CardView cardMenuCaptain, @NonNull CardView cardMenuConsole,
      @NonNull CardView cardMenuHistory, @NonNull CardView cardMenuRider,
      @NonNull CardView cardMenuSos, @NonNull CardView cardMenuWallet,
      @NonNull TextView tvMenuUserAvatar, @NonNull TextView tvMenuUserId,
      @NonNull TextView tvMenuUserName, @NonNull TextView tvMenuUserPhone) {
    this.rootView = rootView;
    this.btnMenuClose = btnMenuClose;
    this.btnMenuCopyId = btnMenuCopyId;
    this.btnMenuEditProfile = btnMenuEditProfile;
    this.btnMenuSignOut = btnMenuSignOut;
    this.cardMenuBids = cardMenuBids;
    this.cardMenuCaptain = cardMenuCaptain;
    this.cardMenuConsole = cardMenuConsole;
    this.cardMenuHistory = cardMenuHistory;
    this.cardMenuRider = cardMenuRider;
    this.cardMenuSos = cardMenuSos;
    this.cardMenuWallet = cardMenuWallet;
    this.tvMenuUserAvatar = tvMenuUserAvatar;
    this.tvMenuUserId = tvMenuUserId;
    this.tvMenuUserName = tvMenuUserName;
    this.tvMenuUserPhone = tvMenuUserPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetConsoleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it. With
   * false, parent only supplies layout params for the inflated root.
   */
  @NonNull
  public static SheetConsoleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the sheet's own root, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.sheet_console_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetConsoleMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // After a break out of this block, id still holds the ID whose lookup failed, because each ID
    // is stored before its lookup.
    missingId: {
      id = R.id.btnMenuClose;
      Button btnMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuClose == null) {
        break missingId;
      }

      id = R.id.btnMenuCopyId;
      Button btnMenuCopyId = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuCopyId == null) {
        break missingId;
      }

      id = R.id.btnMenuEditProfile;
      Button btnMenuEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuEditProfile == null) {
        break missingId;
      }

      id = R.id.btnMenuSignOut;
      Button btnMenuSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuSignOut == null) {
        break missingId;
      }

      id = R.id.cardMenuBids;
      CardView cardMenuBids = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuBids == null) {
        break missingId;
      }

      id = R.id.cardMenuCaptain;
      CardView cardMenuCaptain = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuCaptain == null) {
        break missingId;
      }

      id = R.id.cardMenuConsole;
      CardView cardMenuConsole = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuConsole == null) {
        break missingId;
      }

      id = R.id.cardMenuHistory;
      CardView cardMenuHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuHistory == null) {
        break missingId;
      }

      id = R.id.cardMenuRider;
      CardView cardMenuRider = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuRider == null) {
        break missingId;
      }

      // For example, if only cardMenuSos were missing, nine lookups would pass and the tenth would
      // break, so bind would throw a message ending in com.elvozo.pro:id/cardMenuSos.
      id = R.id.cardMenuSos;
      CardView cardMenuSos = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuSos == null) {
        break missingId;
      }

      id = R.id.cardMenuWallet;
      CardView cardMenuWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuWallet == null) {
        break missingId;
      }

      id = R.id.tvMenuUserAvatar;
      TextView tvMenuUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvMenuUserId;
      TextView tvMenuUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuUserId == null) {
        break missingId;
      }

      id = R.id.tvMenuUserName;
      TextView tvMenuUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuUserName == null) {
        break missingId;
      }

      id = R.id.tvMenuUserPhone;
      TextView tvMenuUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuUserPhone == null) {
        break missingId;
      }

      // Reached only when all 15 lookups succeeded.
      return new SheetConsoleMenuBinding((ScrollView) rootView, btnMenuClose, btnMenuCopyId,
          btnMenuEditProfile, btnMenuSignOut, cardMenuBids, cardMenuCaptain, cardMenuConsole,
          cardMenuHistory, cardMenuRider, cardMenuSos, cardMenuWallet, tvMenuUserAvatar,
          tvMenuUserId, tvMenuUserName, tvMenuUserPhone);
    }
    // The NullPointerException carries the full resource name, so a missing view surfaces at bind
    // time instead of as a later null dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
