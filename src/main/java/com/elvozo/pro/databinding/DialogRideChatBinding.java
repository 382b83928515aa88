/*
 * Binds the dialog_ride_chat layout, giving callers typed, non-null handles to its thirteen child
 * views, among them an ImageButton, a Button, an EditText, a ScrollView and two nested
 * LinearLayouts, as well as the root. Either inflate overload creates the tree and hands the root
 * to bind. bind looks the views up in the order of the fields and builds the binding only once all
 * are found. A missing id ends in a NullPointerException naming it; a view of the wrong class ends
 * in a ClassCastException instead, because each lookup result is assigned to a typed local.
 */
package com.elvozo.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvozo.pro.R;

public final class DialogRideChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseChat;

  @NonNull
  public final Button btnSendChatMessage;

  @NonNull
  public final TextView chipChat1;

  @NonNull
  public final TextView chipChat2;

  @NonNull
  public final TextView chipChat3;

  @NonNull
  public final TextView chipChat4;

  @NonNull
  public final EditText etChatMessageInput;

  @NonNull
  public final LinearLayout layoutChatMessagesContainer;

  @NonNull
  public final LinearLayout layoutChatQuickChips;

  @NonNull
  public final ScrollView scrollChatMessages;

  @NonNull
  public final TextView tvChatPeerAvatar;

  @NonNull
  public final TextView tvChatPeerTitle;

  @NonNull
  public final TextView tvChatRideSubtitle;

  /**
   * Parameters follow the same order as the fields and the lookups in bind. Several neighbours
   * share a type, such as the four chip TextViews in a row, so swapped arguments would still
   * compile; keep the three lists aligned.
   */
  private DialogRideChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCloseChat,
      @NonNull Button btnSendChatMessage, @NonNull TextView chipChat1,
      @NonNull TextView chipChat2, @NonNull TextView chipChat3, @NonNull TextView chipChat4,
      @NonNull EditText etChatMessageInput, @NonNull LinearLayout layoutChatMessagesContainer,
      @NonNull LinearLayout layoutChatQuickChips, @NonNull ScrollView scrollChatMessages,
      @NonNull TextView tvChatPeerAvatar, @NonNull TextView tvChatPeerTitle,
      @NonNull TextView tvChatRideSubtitle) {
    this.rootView = rootView;
    this.btnCloseChat = btnCloseChat;
    this.btnSendChatMessage = btnSendChatMessage;
    this.chipChat1 = chipChat1;
    this.chipChat2 = chipChat2;
    this.chipChat3 = chipChat3;
    this.chipChat4 = chipChat4;
    this.etChatMessageInput = etChatMessageInput;
    this.layoutChatMessagesContainer = layoutChatMessagesContainer;
    this.layoutChatQuickChips = layoutChatQuickChips;
    this.scrollChatMessages = scrollChatMessages;
    this.tvChatPeerAvatar = tvChatPeerAvatar;
    this.tvChatPeerTitle = tvChatPeerTitle;
    this.tvChatRideSubtitle = tvChatRideSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRideChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRideChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root itself; addView then attaches it
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ride_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRideChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Before every lookup, id takes that view's id, so on a break it still names the missing one.
    // For example, if chipChat3 is absent, chipChat1 and chipChat2 are found, id ends as
    // R.id.chipChat3, and chipChat4 onward are not searched.
    missingId: {
      id = R.id.btnCloseChat;
      // findChildViewById returns whatever type the local declares. btnCloseChat is an ImageButton
      // while the send control below is a Button, so changing either element's class in the layout
      // makes its assignment throw.
      ImageButton btnCloseChat = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseChat == null) {
        break missingId;
      }

      id = R.id.btnSendChatMessage;
      Button btnSendChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendChatMessage == null) {
        break missingId;
      }

      id = R.id.chipChat1;
      TextView chipChat1 = ViewBindings.findChildViewById(rootView, id);
      if (chipChat1 == null) {
        break missingId;
      }

      id = R.id.chipChat2;
      TextView chipChat2 = ViewBindings.findChildViewById(rootView, id);
      if (chipChat2 == null) {
        break missingId;
      }

      id = R.id.chipChat3;
      TextView chipChat3 = ViewBindings.findChildViewById(rootView, id);
      if (chipChat3 == null) {
        break missingId;
      }

      id = R.id.chipChat4;
      TextView chipChat4 = ViewBindings.findChildViewById(rootView, id);
      if (chipChat4 == null) {
        break missingId;
      }

      id = R.id.etChatMessageInput;
      EditText etChatMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatMessageInput == null) {
        break missingId;
      }

      id = R.id.layoutChatMessagesContainer;
      LinearLayout layoutChatMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatMessagesContainer == null) {
        break missingId;
      }

      id = R.id.layoutChatQuickChips;
      LinearLayout layoutChatQuickChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatQuickChips == null) {
        break missingId;
      }

      id = R.id.scrollChatMessages;
      // Each view is searched by its own id under the root, so none of these lookups depends on
      // where the others sit in the tree.
      ScrollView scrollChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (scrollChatMessages == null) {
        break missingId;
      }

      id = R.id.tvChatPeerAvatar;
      TextView tvChatPeerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPeerAvatar == null) {
        break missingId;
      }

      id = R.id.tvChatPeerTitle;
      TextView tvChatPeerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPeerTitle == null) {
        break missingId;
      }

      id = R.id.tvChatRideSubtitle;
      TextView tvChatRideSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRideSubtitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a LinearLayout, matching getRoot's return
      // type.
      return new DialogRideChatBinding((LinearLayout) rootView, btnCloseChat, btnSendChatMessage,
          chipChat1, chipChat2, chipChat3, chipChat4, etChatMessageInput,
          layoutChatMessagesContainer, layoutChatQuickChips, scrollChatMessages, tvChatPeerAvatar,
          tvChatPeerTitle, tvChatRideSubtitle);
    }
    // The id left by the break is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
