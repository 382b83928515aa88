/*
 * Gives typed references to the fragment_admin layout's ScrollView root and six required children:
 * two Buttons, a SwitchMaterial and three TextViews. The inflate overloads inflate the layout and
 * pass its root to bind. bind returns an instance only when every child is present and otherwise
 * throws an exception naming the first missing id.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.elvozo.pro.R;

public final class FragmentAdminBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnApproveDriver1;

  @NonNull
  public final Button btnApproveDriver2;

  /**
   * SwitchMaterial comes from the Material Components library, so the layout must declare that
   * class or a subclass at this id or bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial switchAdminAutoDispatch;

  @NonNull
  public final TextView tvAdminActiveTrips;

  @NonNull
  public final TextView tvAdminGmv;

  @NonNull
  public final TextView tvAdminOnlineCount;

  private FragmentAdminBinding(@NonNull ScrollView rootView, @NonNull Button btnApproveDriver1,
      @NonNull Button btnApproveDriver2, @NonNull SwitchMaterial switchAdminAutoDispatch,
      @NonNull TextView tvAdminActiveTrips, @NonNull TextView tvAdminGmv,
      @NonNull TextView tvAdminOnlineCount) {
    this.rootView = rootView;
    this.btnApproveDriver1 = btnApproveDriver1;
    this.btnApproveDriver2 = btnApproveDriver2;
    this.switchAdminAutoDispatch = switchAdminAutoDispatch;
    this.tvAdminActiveTrips = tvAdminActiveTrips;
    this.tvAdminGmv = tvAdminGmv;
    this.tvAdminOnlineCount = tvAdminOnlineCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by the explicit addView below, never by the inflater; that call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, since the return casts it; a ScrollView holds at most one
   * direct child, so the six ids are found beneath that child.
   */
  @NonNull
  public static FragmentAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup the block is left with id still set to that view, so if
    // switchAdminAutoDispatch is missing the message names it and the three TextView lookups are
    // skipped.
    missingId: {
      id = R.id.btnApproveDriver1;
      Button btnApproveDriver1 = ViewBindings.findChildViewById(rootView, id);
      if (btnApproveDriver1 == null) {
        break missingId;
      }

      id = R.id.btnApproveDriver2;
      Button btnApproveDriver2 = ViewBindings.findChildViewById(rootView, id);
      if (btnApproveDriver2 == null) {
        break missingId;
      }

      id = R.id.switchAdminAutoDispatch;
      SwitchMaterial switchAdminAutoDispatch = ViewBindings.findChildViewById(rootView, id);
      if (switchAdminAutoDispatch == null) {
        break missingId;
      }

      id = R.id.tvAdminActiveTrips;
      TextView tvAdminActiveTrips = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminActiveTrips == null) {
        break missingId;
      }

      id = R.id.tvAdminGmv;
      TextView tvAdminGmv = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminGmv == null) {
        break missingId;
      }

      id = R.id.tvAdminOnlineCount;
      TextView tvAdminOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminOnlineCount == null) {
        break missingId;
      }

      return new FragmentAdminBinding((ScrollView) rootView, btnApproveDriver1, btnApproveDriver2,
          switchAdminAutoDispatch, tvAdminActiveTrips, tvAdminGmv, tvAdminOnlineCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
