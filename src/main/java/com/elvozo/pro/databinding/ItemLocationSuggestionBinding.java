/*
 * Gives typed references to the item_location_suggestion layout's LinearLayout root and its four
 * TextView children. inflate reads the layout and passes the root to bind, which resolves the four
 * ids in order and either returns a complete binding or throws naming the first missing one.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class ItemLocationSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestionDistance;

  @NonNull
  public final TextView tvSuggestionIcon;

  @NonNull
  public final TextView tvSuggestionSubtitle;

  @NonNull
  public final TextView tvSuggestionTitle;

  private ItemLocationSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestionDistance, @NonNull TextView tvSuggestionIcon,
      @NonNull TextView tvSuggestionSubtitle, @NonNull TextView tvSuggestionTitle) {
    this.rootView = rootView;
    this.tvSuggestionDistance = tvSuggestionDistance;
    this.tvSuggestionIcon = tvSuggestionIcon;
    this.tvSuggestionSubtitle = tvSuggestionSubtitle;
    this.tvSuggestionTitle = tvSuggestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location_suggestion, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the cast in the return, and each found view must be a
   * TextView or its assignment throws ClassCastException.
   */
  @NonNull
  public static ItemLocationSuggestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup leaves id set to that view's id, so if tvSuggestionSubtitle is missing the
    // message names it and the tvSuggestionTitle lookup is skipped.
    missingId: {
      id = R.id.tvSuggestionDistance;
      TextView tvSuggestionDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionDistance == null) {
        break missingId;
      }

      id = R.id.tvSuggestionIcon;
      TextView tvSuggestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionIcon == null) {
        break missingId;
      }

      id = R.id.tvSuggestionSubtitle;
      TextView tvSuggestionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSuggestionTitle;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      return new ItemLocationSuggestionBinding((LinearLayout) rootView, tvSuggestionDistance,
          tvSuggestionIcon, tvSuggestionSubtitle, tvSuggestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
