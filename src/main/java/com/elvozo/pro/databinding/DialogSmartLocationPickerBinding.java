/*
 * Gives typed, non-null references to the views of the dialog_smart_location_picker layout, so
 * callers never look them up by id. Either inflate overload reads the layout and passes its root
 * to bind, which finds every required child by id and only then calls the private constructor.
 * bind can also be used alone on a view inflated elsewhere. If any one child is absent, bind
 * throws instead of returning, so every instance holds all fourteen child views plus the root, and
 * the final fields never change after that.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogSmartLocationPickerBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot with its LinearLayout
   * type rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCloseLocationPicker;

  @NonNull
  public final Button btnPickerActionHome;

  @NonNull
  public final Button btnPickerActionLiveGps;

  @NonNull
  public final Button btnPickerActionMapPin;

  @NonNull
  public final Button btnPickerActionWork;

  @NonNull
  public final ImageView btnPickerClearDrop;

  @NonNull
  public final ImageView btnPickerClearPickup;

  @NonNull
  public final Button btnPickerConfirmDrop;

  @NonNull
  public final Button btnPickerGpsPickup;

  @NonNull
  public final TextView btnPickerSwap;

  @NonNull
  public final EditText etPickerDrop;

  @NonNull
  public final EditText etPickerPickup;

  /**
   * Typed as LinearLayout, so callers can use ViewGroup methods such as addView or removeAllViews
   * on it without a cast.
   */
  @NonNull
  public final LinearLayout layoutPickerSuggestionsList;

  @NonNull
  public final TextView tvPickerListTitle;

  /**
   * Private, so bind is the only path to an instance, and bind passes in only views it has already
   * checked against null.
   */
  private DialogSmartLocationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCloseLocationPicker, @NonNull Button btnPickerActionHome,
      @NonNull Button btnPickerActionLiveGps, @NonNull Button btnPickerActionMapPin,
      @NonNull Button btnPickerActionWork, @NonNull ImageView btnPickerClearDrop,
      @NonNull ImageView btnPickerClearPickup, @NonNull Button btnPickerConfirmDrop,
      @NonNull Button btnPickerGpsPickup, @NonNull TextView btnPickerSwap,
      @NonNull EditText etPickerDrop, @NonNull EditText etPickerPickup,
      @NonNull LinearLayout layoutPickerSuggestionsList, @NonNull TextView tvPickerListTitle) {
    this.rootView = rootView;
    this.btnCloseLocationPicker = btnCloseLocationPicker;
    this.btnPickerActionHome = btnPickerActionHome;
    this.btnPickerActionLiveGps = btnPickerActionLiveGps;
    this.btnPickerActionMapPin = btnPickerActionMapPin;
    this.btnPickerActionWork = btnPickerActionWork;
    this.btnPickerClearDrop = btnPickerClearDrop;
    this.btnPickerClearPickup = btnPickerClearPickup;
    this.btnPickerConfirmDrop = btnPickerConfirmDrop;
    this.btnPickerGpsPickup = btnPickerGpsPickup;
    this.btnPickerSwap = btnPickerSwap;
    this.etPickerDrop = etPickerDrop;
    this.etPickerPickup = etPickerPickup;
    this.layoutPickerSuggestionsList = layoutPickerSuggestionsList;
    this.tvPickerListTitle = tvPickerListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmartLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout attributes become layout params that fit it, while
    // the false flag holds back attaching, so the view handed to bind is always the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.dialog_smart_location_picker, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fourteen required children in a fixed order and builds the binding only if all
   * exist; a found view of the wrong class fails with ClassCastException at its assignment, and
   * rootView must itself be a LinearLayout for the final cast.
   */
  @NonNull
  public static DialogSmartLocationPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block and skips the return, and id always holds the id
    // just tried, so the error below names the first absent view: if the first three lookups
    // succeed and btnPickerActionMapPin is missing, id equals R.id.btnPickerActionMapPin at the
    // break and the ten later lookups never run.
    missingId: {
      id = R.id.btnCloseLocationPicker;
      // findChildViewById searches the descendants of rootView, not rootView itself, so a root
      // carrying this id would not count as a match.
      TextView btnCloseLocationPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLocationPicker == null) {
        break missingId;
      }

      id = R.id.btnPickerActionHome;
      Button btnPickerActionHome = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerActionHome == null) {
        break missingId;
      }

      id = R.id.btnPickerActionLiveGps;
      Button btnPickerActionLiveGps = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerActionLiveGps == null) {
        break missingId;
      }

      id = R.id.btnPickerActionMapPin;
      Button btnPickerActionMapPin = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerActionMapPin == null) {
        break missingId;
      }

      id = R.id.btnPickerActionWork;
      Button btnPickerActionWork = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerActionWork == null) {
        break missingId;
      }

      id = R.id.btnPickerClearDrop;
      ImageView btnPickerClearDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerClearDrop == null) {
        break missingId;
      }

      id = R.id.btnPickerClearPickup;
      ImageView btnPickerClearPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerClearPickup == null) {
        break missingId;
      }

      id = R.id.btnPickerConfirmDrop;
      Button btnPickerConfirmDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerConfirmDrop == null) {
        break missingId;
      }

      id = R.id.btnPickerGpsPickup;
      Button btnPickerGpsPickup = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerGpsPickup == null) {
        break missingId;
      }

      id = R.id.btnPickerSwap;
      TextView btnPickerSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerSwap == null) {
        break missingId;
      }

      id = R.id.etPickerDrop;
      EditText etPickerDrop = ViewBindings.findChildViewById(rootView, id);
      if (etPickerDrop == null) {
        break missingId;
      }

      id = R.id.etPickerPickup;
      EditText etPickerPickup = ViewBindings.findChildViewById(rootView, id);
      if (etPickerPickup == null) {
        break missingId;
      }

      id = R.id.layoutPickerSuggestionsList;
      LinearLayout layoutPickerSuggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickerSuggestionsList == null) {
        break missingId;
      }

      id = R.id.tvPickerListTitle;
      TextView tvPickerListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerListTitle == null) {
        break missingId;
      }

      return new DialogSmartLocationPickerBinding((LinearLayout) rootView, btnCloseLocationPicker,
          btnPickerActionHome, btnPickerActionLiveGps, btnPickerActionMapPin, btnPickerActionWork,
          btnPickerClearDrop, btnPickerClearPickup, btnPickerConfirmDrop, btnPickerGpsPickup,
          btnPickerSwap, etPickerDrop, etPickerPickup, layoutPickerSuggestionsList,
          tvPickerListTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message, and throws Resources.NotFoundException itself if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
