/*
 * Wraps the dialog_help_support layout so callers reach its close button and three cards through
 * typed fields instead of id lookups. Both inflate overloads end in bind, which finds every
 * required view under the root and only then calls the private constructor, so each public field
 * is assigned once and is never null. getRoot returns the LinearLayout that callers show or
 * attach.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogHelpSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseSupport;

  @NonNull
  public final CardView cardSupportLostItem;

  @NonNull
  public final CardView cardSupportOvercharged;

  @NonNull
  public final CardView cardSupportRashDriving;

  /**
   * Private, so the only way to get an instance is through bind, after all four lookups have
   * succeeded.
   */
  private DialogHelpSupportBinding(@NonNull LinearLayout rootView, @NonNull Button btnCloseSupport,
      @NonNull CardView cardSupportLostItem, @NonNull CardView cardSupportOvercharged,
      @NonNull CardView cardSupportRashDriving) {
    this.rootView = rootView;
    this.btnCloseSupport = btnCloseSupport;
    this.cardSupportLostItem = cardSupportLostItem;
    this.cardSupportOvercharged = cardSupportOvercharged;
    this.cardSupportRashDriving = cardSupportRashDriving;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs, rather
    // than parent; a non-null parent still supplies the root's layout params. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_help_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpSupportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found: with the
    // button present but cardSupportLostItem absent, the message names that card and the last two
    // cards are never searched.
    missingId: {
      id = R.id.btnCloseSupport;
      Button btnCloseSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSupport == null) {
        break missingId;
      }

      id = R.id.cardSupportLostItem;
      CardView cardSupportLostItem = ViewBindings.findChildViewById(rootView, id);
      if (cardSupportLostItem == null) {
        break missingId;
      }

      id = R.id.cardSupportOvercharged;
      CardView cardSupportOvercharged = ViewBindings.findChildViewById(rootView, id);
      if (cardSupportOvercharged == null) {
        break missingId;
      }

      id = R.id.cardSupportRashDriving;
      CardView cardSupportRashDriving = ViewBindings.findChildViewById(rootView, id);
      if (cardSupportRashDriving == null) {
        break missingId;
      }

      return new DialogHelpSupportBinding((LinearLayout) rootView, btnCloseSupport,
          cardSupportLostItem, cardSupportOvercharged, cardSupportRashDriving);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
