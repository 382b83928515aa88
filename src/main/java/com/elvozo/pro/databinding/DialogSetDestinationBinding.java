/*
 * Binds the dialog_set_destination layout, exposing two buttons, two chip TextViews and an
 * EditText from under a LinearLayout root. Callers either inflate the layout through one of the
 * two inflate methods or pass an already inflated root to bind directly. Both routes check all
 * five ids before the private constructor runs. An incomplete layout yields a NullPointerException
 * naming the first absent id rather than a binding with null fields.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogSetDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivateGoHomeFilter;

  @NonNull
  public final Button btnCloseDestination;

  @NonNull
  public final TextView chipPresetHome;

  @NonNull
  public final TextView chipPresetWork;

  @NonNull
  public final EditText etHomeDestination;

  /**
   * Argument order mirrors the field order; chipPresetHome and chipPresetWork share a type, so
   * swapping them would still compile.
   */
  private DialogSetDestinationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActivateGoHomeFilter, @NonNull Button btnCloseDestination,
      @NonNull TextView chipPresetHome, @NonNull TextView chipPresetWork,
      @NonNull EditText etHomeDestination) {
    this.rootView = rootView;
    this.btnActivateGoHomeFilter = btnActivateGoHomeFilter;
    this.btnCloseDestination = btnCloseDestination;
    this.chipPresetHome = chipPresetHome;
    this.chipPresetWork = chipPresetWork;
    this.etHomeDestination = etHomeDestination;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and attaches nothing, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetDestinationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id first, so a break carries the missing view's id out. If only
    // etHomeDestination is absent, the four earlier lookups succeed and the message names that
    // EditText.
    missingId: {
      id = R.id.btnActivateGoHomeFilter;
      Button btnActivateGoHomeFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateGoHomeFilter == null) {
        break missingId;
      }

      id = R.id.btnCloseDestination;
      Button btnCloseDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDestination == null) {
        break missingId;
      }

      id = R.id.chipPresetHome;
      TextView chipPresetHome = ViewBindings.findChildViewById(rootView, id);
      if (chipPresetHome == null) {
        break missingId;
      }

      id = R.id.chipPresetWork;
      TextView chipPresetWork = ViewBindings.findChildViewById(rootView, id);
      if (chipPresetWork == null) {
        break missingId;
      }

      id = R.id.etHomeDestination;
      // Assigned to an EditText, so a layout element of another class here throws
      // ClassCastException rather than reaching the null check.
      EditText etHomeDestination = ViewBindings.findChildViewById(rootView, id);
      if (etHomeDestination == null) {
        break missingId;
      }

      return new DialogSetDestinationBinding((LinearLayout) rootView, btnActivateGoHomeFilter,
          btnCloseDestination, chipPresetHome, chipPresetWork, etHomeDestination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name from getResourceName, in package:id/entry form, is joined to the fixed prefix to
    // build the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
