/*
 * Runs the per-ride chat between rider and captain. A line reaches the screen by one of three
 * paths: the open dialog's Firestore snapshot listener, a socket event through
 * onSocketChatMessage, or the sender's own local echo in sendRideChat. Each path posts the line to
 * the main thread through postChatItem. handleChatMessageItem keeps the shared chatMessages list,
 * tied to chatRideId, and clears it whenever the ride changes. chatBinding is non-null only while
 * a dialog is open; in that state new lines are drawn into the dialog, and otherwise a line from
 * the other party raises an alert.
 */
package com.elvozo.pro

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.databinding.DialogRideChatBinding
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.AlertType
import com.google.firebase.firestore.SetOptions
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The ride of the running trip: the rider's booking, or the captain's accepted ride. */
internal val MainActivity.tripRideId: String
    get() = if (currentMode == "CAPTAIN") currentCaptainRideId else activeRideId.orEmpty()

/**
 * Any mode other than "CAPTAIN" counts as "RIDER", so a sent line carries one of these two roles.
 */
private val MainActivity.chatRole get() = if (currentMode == "CAPTAIN") "CAPTAIN" else "RIDER"

/** Hands a chat line to the main thread through ChatMessageItemRunnable with the trip's parties. */
private fun MainActivity.postChatItem(item: MainActivity.ChatMessageItem, rideId: String) {
    // In captain mode the passenger is the other party and the incoming ride's OTP is passed.
    // Otherwise the rider's own OTP is passed, with userId as passenger and assignedCaptainId as
    // driver; the passenger id always comes before the driver id.
    val captain = currentMode == "CAPTAIN"
    runOnUiThread(ChatMessageItemRunnable(this, if (captain) currentIncomingRideOtp else currentRideOtp, item,
        if (captain) currentPassengerId else userId, if (captain) userId else assignedCaptainId, rideId))
}

/** dialog_ride_chat with the other party of the trip; both roles use it. */
fun MainActivity.openRideChatDialog() {
    // An empty id means neither role has a running ride, so the dialog is not opened.
    val rideId = tripRideId
    if (rideId.isEmpty()) {
        Toast.makeText(this, "No active ride to chat about", Toast.LENGTH_SHORT).show()
        return
    }
    // Lines kept from another ride are dropped, so each ride's history starts empty.
    if (chatRideId != rideId) { chatMessages.clear(); chatRideId = rideId }
    val cb = DialogRideChatBinding.inflate(layoutInflater)
    // Setting chatBinding lets lines that arrive while the dialog is open be drawn straight into
    // it.
    chatBinding = cb
    val captain = currentMode == "CAPTAIN"
    // When the other party's name is empty, the role label is used instead.
    val peer = (if (captain) currentPassengerName else assignedCaptainName).ifEmpty { if (captain) "Passenger" else "Captain" }
    cb.tvChatPeerTitle.text = if (captain) "💬 $peer (Passenger)" else "💬 Captain $peer"
    // Only the first character is used and upper-cased, so a name starting with "m" shows "M".
    cb.tvChatPeerAvatar.text = peer.take(1).uppercase()
    // Shows the last six characters of the id, so an id ending "abc123" gives "Ride #abc123"; a
    // shorter id is shown whole.
    cb.tvChatRideSubtitle.text = "Ride #${rideId.takeLast(6)}"
    // Replays the stored lines so that reopening the chat shows what was already said.
    chatMessages.forEach { addChatRow(cb, it) }
    val dialog = AlertDialog.Builder(this).setView(cb.root).create()
    cb.btnSendChatMessage.setOnClickListener {
        sendRideChat(rideId, cb.etChatMessageInput.text.toString())
        // The field is cleared even when the text was blank, which sendRideChat then drops.
        cb.etChatMessageInput.setText("")
    }
    listOf(cb.chipChat1, cb.chipChat2, cb.chipChat3, cb.chipChat4).forEach { chip ->
        chip.setOnClickListener { sendRideChat(rideId, chip.text.toString()) }
    }
    // Each snapshot delivers every message document, not only new ones. Lines already held come
    // back with the same timestamp, a difference of 0 ms, and handleChatMessageItem skips them. A
    // null snapshot, which happens on error, adds nothing.
    val reg = firestore.collection("rides").document(rideId).collection("messages").addSnapshotListener { snaps, _ ->
        snaps?.forEach { d ->
            val item = MainActivity.ChatMessageItem(d.getString("senderRole") ?: "", d.getString("senderName") ?: "",
                d.getString("text") ?: "", d.getString("senderId") == userId, d.getLong("timestamp") ?: 0L)
            // Missing fields become "" or timestamp 0, and documents with empty text are ignored.
            if (item.text.isNotEmpty()) postChatItem(item, rideId)
        }
    }
    cb.btnCloseChat.setOnClickListener { dialog.dismiss() }
    // Removes the Firestore listener. The identity check leaves chatBinding alone if a newer chat
    // dialog has replaced it since.
    dialog.setOnDismissListener {
        reg.remove()
        if (chatBinding === cb) chatBinding = null
    }
    dialog.show()
}

/** Sends a chat line by Firestore, the socket and the server's chat endpoint; blank text is not sent. */
internal fun MainActivity.sendRideChat(rideId: String, text: String) {
    // Only whitespace-only input stops here; surrounding spaces are trimmed from what is sent.
    val clean = text.trim()
    if (clean.isEmpty()) return
    val role = chatRole
    val ts = System.currentTimeMillis()
    // Built from the millisecond time and the last six characters of userId, so ts 123456 gives
    // "msg_123456_" followed by those characters.
    val msgId = "msg_${ts}_${userId.takeLast(6)}"
    val msgMap = hashMapOf<String, Any>("senderId" to userId, "senderRole" to role, "senderName" to userName, "text" to clean, "timestamp" to ts)
    // Merges lastChatMessage and lastChatAt into the ride document. msgId and msgMap reach
    // ChatMessageWriteHandler only after this merge succeeds.
    firestore.collection("rides").document(rideId)
        .set(hashMapOf("lastChatMessage" to clean, "lastChatAt" to ts), SetOptions.merge())
        .addOnSuccessListener(ChatMessageWriteHandler(this, rideId, msgId, msgMap))
    // The socket send and the HTTP send do not wait for Firestore and run even if it fails; the
    // HTTP call runs on the IO dispatcher.
    SocketManager.sendChatMessage(rideId, role, userName, clean)
    lifecycleScope.launch(Dispatchers.IO) { sendRideChatMessage(rideId, role, userName, clean) }
    // Local echo marked fromMe. The same line returning by socket or Firestore with the same role
    // and text within 5 s is skipped.
    postChatItem(MainActivity.ChatMessageItem(role, userName, clean, true, ts), rideId)
}

fun MainActivity.onSocketChatMessage(json: JSONObject) {
    val rideId = json.optString("rideId")
    val text = json.optString("text")
    // optString yields "" for absent keys, so payloads with no ride id, another ride's id or no
    // text are dropped.
    if (rideId.isEmpty() || rideId != tripRideId || text.isEmpty()) return
    postChatItem(MainActivity.ChatMessageItem(json.optString("senderRole"), json.optString("senderName"), text,
        json.optString("senderId") == userId, json.optLong("timestamp", System.currentTimeMillis())), rideId)
}

/**
 * Adds a chat line to chatMessages and, with the chat open, to its list. A line already shown (the
 * same sender role and text within 5 s, as socket and Firestore both carry it) is skipped; an
 * incoming line while the chat is closed alerts.
 */
internal fun handleChatMessageItem(activity: MainActivity, expectedOtp: String, item: MainActivity.ChatMessageItem, passengerId: String, driverId: String, rideId: String) {
    // Lines for a different ride reset the list before this one is added.
    if (activity.chatRideId != rideId) { activity.chatMessages.clear(); activity.chatRideId = rideId }
    // Example: a stored RIDER "Hi" at 10000 ms and an incoming RIDER "Hi" at 13000 ms differ by
    // 3000, which is under 5000, so it is skipped. The same line at 16000 ms would be added. A
    // real repeat sent within 5 s is also dropped.
    if (activity.chatMessages.any { it.senderRole == item.senderRole && it.text == item.text && abs(it.timestamp - item.timestamp) < 5000 }) return
    activity.chatMessages.add(item)
    Log.d("ElvoZo", "💬 Ride $rideId ($passengerId ↔ $driverId) ${item.senderRole}: ${item.text}")
    val cb = activity.chatBinding
    // With the chat open the line is drawn; with it closed, only lines not from this user alert.
    if (cb != null) activity.addChatRow(cb, item)
    else if (!item.fromMe) activity.tripAlert(AlertType.CHAT_MESSAGE, "💬 ${item.senderName}", item.text)
}

internal fun MainActivity.addChatRow(cb: DialogRideChatBinding, item: MainActivity.ChatMessageItem) {
    val tv = TextView(this)
    // Own lines show bare text aligned to the end; other lines are prefixed with the sender's name
    // and aligned to the start.
    tv.text = if (item.fromMe) item.text else "${item.senderName}: ${item.text}"
    tv.setBackgroundResource(if (item.fromMe) R.drawable.bg_badge_pill_emerald else R.drawable.bg_badge_pill_dark)
    tv.setTextColor(getColor(if (item.fromMe) R.color.text_on_emerald else R.color.text_primary))
    tv.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6))
    tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
        gravity = if (item.fromMe) Gravity.END else Gravity.START
        topMargin = dpToPx(4)
    }
    cb.layoutChatMessagesContainer.addView(tv)
    // Posting the scroll lets it run after the new row is laid out, so the list ends at the newest
    // line.
    cb.scrollChatMessages.post { cb.scrollChatMessages.fullScroll(View.FOCUS_DOWN) }
}
