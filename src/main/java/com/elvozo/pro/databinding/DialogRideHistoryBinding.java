/*
 * Binds the dialog_ride_history layout, whose root is a ScrollView rather than a LinearLayout, and
 * exposes a close button, an items LinearLayout and three TextViews as non-null fields. inflate
 * creates the view tree and passes the root to bind, which resolves the five ids in field order
 * and constructs the binding only when all are present. getRoot narrows the ViewBinding return
 * type to ScrollView, so callers get the concrete root class without a cast.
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

public final class DialogRideHistoryBinding implements ViewBinding {
  /**
   * Held privately and reached through getRoot; its declared class must match the layout root
   * because bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCloseHistory;

  @NonNull
  public final LinearLayout layoutHistoryItemsContainer;

  @NonNull
  public final TextView tvHistoryLoading;

  @NonNull
  public final TextView tvHistorySubtitle;

  @NonNull
  public final TextView tvHistoryTitle;

  private DialogRideHistoryBinding(@NonNull ScrollView rootView, @NonNull Button btnCloseHistory,
      @NonNull LinearLayout layoutHistoryItemsContainer, @NonNull TextView tvHistoryLoading,
      @NonNull TextView tvHistorySubtitle, @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.btnCloseHistory = btnCloseHistory;
    this.layoutHistoryItemsContainer = layoutHistoryItemsContainer;
    this.tvHistoryLoading = tvHistoryLoading;
    this.tvHistorySubtitle = tvHistorySubtitle;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRideHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRideHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets a non-null parent supply layout params while the
    // call still returns the inflated root for bind.
    View root = inflater.inflate(R.layout.dialog_ride_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRideHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run top to bottom and stop at the first null. For a layout missing both
    // tvHistoryLoading and tvHistoryTitle, only tvHistoryLoading is reported, because the search
    // never reaches the title.
    missingId: {
      id = R.id.btnCloseHistory;
      Button btnCloseHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseHistory == null) {
        break missingId;
      }

      id = R.id.layoutHistoryItemsContainer;
      LinearLayout layoutHistoryItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryItemsContainer == null) {
        break missingId;
      }

      id = R.id.tvHistoryLoading;
      TextView tvHistoryLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLoading == null) {
        break missingId;
      }

      id = R.id.tvHistorySubtitle;
      TextView tvHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistorySubtitle == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // ScrollView.
      return new DialogRideHistoryBinding((ScrollView) rootView, btnCloseHistory,
          layoutHistoryItemsContainer, tvHistoryLoading, tvHistorySubtitle, tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
