/*
 * Binds the activity_subscription_pro layout, whose root is a ScrollView, to three Button fields
 * and two TextView fields. Both inflate overloads end in bind. bind checks the five ids in order
 * and throws a NullPointerException naming the first one absent, so a constructed instance never
 * holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class ActivitySubscriptionProBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBuyPassDaily;

  @NonNull
  public final Button btnBuyPassMonthly;

  @NonNull
  public final Button btnBuyPassWeekly;

  @NonNull
  public final TextView tvCurrentPassDetails;

  @NonNull
  public final TextView tvCurrentPassTitle;

  private ActivitySubscriptionProBinding(@NonNull ScrollView rootView,
      @NonNull Button btnBuyPassDaily, @NonNull Button btnBuyPassMonthly,
      @NonNull Button btnBuyPassWeekly, @NonNull TextView tvCurrentPassDetails,
      @NonNull TextView tvCurrentPassTitle) {
    this.rootView = rootView;
    this.btnBuyPassDaily = btnBuyPassDaily;
    this.btnBuyPassMonthly = btnBuyPassMonthly;
    this.btnBuyPassWeekly = btnBuyPassWeekly;
    this.tvCurrentPassDetails = tvCurrentPassDetails;
    this.tvCurrentPassTitle = tvCurrentPassTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: nothing is attached, and the root's layout parameters are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription_pro, parent, false);
    // With attachToParent true, parent must be non-null. The root is added here, and bind still
    // receives the root itself, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionProBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // The lookups run btnBuyPassDaily, btnBuyPassMonthly, btnBuyPassWeekly, then the two
    // TextViews. If btnBuyPassMonthly and tvCurrentPassTitle are both absent, only
    // btnBuyPassMonthly is named.
    missingId: {
      id = R.id.btnBuyPassDaily;
      Button btnBuyPassDaily = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPassDaily == null) {
        break missingId;
      }

      id = R.id.btnBuyPassMonthly;
      Button btnBuyPassMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPassMonthly == null) {
        break missingId;
      }

      id = R.id.btnBuyPassWeekly;
      Button btnBuyPassWeekly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPassWeekly == null) {
        break missingId;
      }

      id = R.id.tvCurrentPassDetails;
      TextView tvCurrentPassDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPassDetails == null) {
        break missingId;
      }

      id = R.id.tvCurrentPassTitle;
      TextView tvCurrentPassTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPassTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ScrollView passes
      // every id check and then fails here with ClassCastException.
      return new ActivitySubscriptionProBinding((ScrollView) rootView, btnBuyPassDaily,
          btnBuyPassMonthly, btnBuyPassWeekly, tvCurrentPassDetails, tvCurrentPassTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
