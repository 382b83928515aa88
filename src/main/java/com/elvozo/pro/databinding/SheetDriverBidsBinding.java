/*
 * Binds the twelve views of the sheet_driver_bids layout to final fields, so callers reach them
 * without repeated lookups. inflate builds the layout, optionally adds it to a parent, and hands
 * its root to bind. bind looks up each view by id in a fixed order and builds the binding only
 * when every lookup succeeds. A missing view ends bind with a NullPointerException naming the
 * first absent id, so no binding ever holds a null view.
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

/**
 * Typed handles to the views of sheet_driver_bids, whose root is a ScrollView. The private
 * constructor is called only from bind, after all 12 lookups have succeeded, so every field holds
 * a view.
 */
public final class SheetDriverBidsBinding implements ViewBinding {
  /**
   * The inflated layout's root, cast to ScrollView in bind; getRoot returns it rather than any
   * parent it was added to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAcceptBid1;

  @NonNull
  public final Button btnAcceptBid2;

  @NonNull
  public final Button btnAcceptBid3;

  @NonNull
  public final Button btnDismissBids;

  @NonNull
  public final Button btnSheetBoost10;

  @NonNull
  public final Button btnSheetBoost20;

  @NonNull
  public final CardView cardBidDriver1;

  @NonNull
  public final CardView cardBidDriver2;

  @NonNull
  public final CardView cardBidDriver3;

  @NonNull
  public final TextView tvBidsLiveBadge;

  @NonNull
  public final TextView tvBidsSubtitle;

  @NonNull
  public final TextView tvBidsTargetOffer;

  /**
   * Only stores the views; all checking happens in bind before this is called.
   */
  private SheetDriverBidsBinding(@NonNull ScrollView rootView, @NonNull Button btnAcceptBid1,
      @NonNull Button btnAcceptBid2, @NonNull Button btnAcceptBid3, @NonNull Button btnDismissBids,
      @NonNull Button btnSheetBoost10, @NonNull Button btnSheetBoost20,
      @NonNull CardView cardBidDriver1, @NonNull CardView cardBidDriver2,
      @NonNull CardView cardBidDriver3, @NonNull TextView tvBidsLiveBadge,
      @NonNull TextView tvBidsSubtitle, @NonNull TextView tvBidsTargetOffer) {
    this.rootView = rootView;
    this.btnAcceptBid1 = btnAcceptBid1;
    this.btnAcceptBid2 = btnAcceptBid2;
    this.btnAcceptBid3 = btnAcceptBid3;
    this.btnDismissBids = btnDismissBids;
    this.btnSheetBoost10 = btnSheetBoost10;
    this.btnSheetBoost20 = btnSheetBoost20;
    this.cardBidDriver1 = cardBidDriver1;
    this.cardBidDriver2 = cardBidDriver2;
    this.cardBidDriver3 = cardBidDriver3;
    this.tvBidsLiveBadge = tvBidsLiveBadge;
    this.tvBidsSubtitle = tvBidsSubtitle;
    this.tvBidsTargetOffer = tvBidsTargetOffer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetDriverBidsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, and any layout_ attributes on the root are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetDriverBidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, so the returned root is the
    // layout's own root. Passing attachToParent true requires a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.sheet_driver_bids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetDriverBidsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is left by break only when a lookup fails, with id still holding that
    // view's id. A successful pass returns from inside the block, so the code after it runs only
    // on failure.
    missingId: {
      id = R.id.btnAcceptBid1;
      // findChildViewById returns null when no view with this id exists under rootView, which
      // leads to the break below.
      Button btnAcceptBid1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptBid1 == null) {
        break missingId;
      }

      id = R.id.btnAcceptBid2;
      Button btnAcceptBid2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptBid2 == null) {
        break missingId;
      }

      id = R.id.btnAcceptBid3;
      Button btnAcceptBid3 = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptBid3 == null) {
        break missingId;
      }

      id = R.id.btnDismissBids;
      Button btnDismissBids = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissBids == null) {
        break missingId;
      }

      id = R.id.btnSheetBoost10;
      Button btnSheetBoost10 = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetBoost10 == null) {
        break missingId;
      }

      id = R.id.btnSheetBoost20;
      Button btnSheetBoost20 = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetBoost20 == null) {
        break missingId;
      }

      id = R.id.cardBidDriver1;
      // The three card lookups must resolve to CardView. A view of another class under these IDs
      // throws ClassCastException at the assignment, not the missing-view error.
      CardView cardBidDriver1 = ViewBindings.findChildViewById(rootView, id);
      if (cardBidDriver1 == null) {
        break missingId;
      }

      id = R.id.cardBidDriver2;
      CardView cardBidDriver2 = ViewBindings.findChildViewById(rootView, id);
      if (cardBidDriver2 == null) {
        break missingId;
      }

      id = R.id.cardBidDriver3;
      CardView cardBidDriver3 = ViewBindings.findChildViewById(rootView, id);
      if (cardBidDriver3 == null) {
        break missingId;
      }

      id = R.id.tvBidsLiveBadge;
      TextView tvBidsLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBidsLiveBadge == null) {
        break missingId;
      }

      id = R.id.tvBidsSubtitle;
      TextView tvBidsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBidsSubtitle == null) {
        break missingId;
      }

      id = R.id.tvBidsTargetOffer;
      TextView tvBidsTargetOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvBidsTargetOffer == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException, even after all
      // twelve lookups succeeded.
      return new SheetDriverBidsBinding((ScrollView) rootView, btnAcceptBid1, btnAcceptBid2,
          btnAcceptBid3, btnDismissBids, btnSheetBoost10, btnSheetBoost20, cardBidDriver1,
          cardBidDriver2, cardBidDriver3, tvBidsLiveBadge, tvBidsSubtitle, tvBidsTargetOffer);
    }
    // Turns the numeric id into its full resource name, for example
    // com.elvozo.pro:id/btnDismissBids, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are missing, only the first in lookup order is reported. For example,
    // missing btnAcceptBid2 and tvBidsSubtitle reports btnAcceptBid2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
