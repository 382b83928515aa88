/*
 * Robolectric tests cover in-ride chat and voice calls in MainActivity, mostly from the rider's
 * side and briefly from the captain's. riderOnRide starts a rider activity, seeds a ride that
 * captain Asha has accepted, and attaches the trip status listener. Socket traffic is simulated by
 * calling the activity's onSocket handlers directly with JSONObjects. Outcomes are read from the
 * ride's messages subcollection, the chat row views, dialogs, toasts, notifications and the test
 * server's chat endpoint. Every activity started is recorded so that tearDown can take it through
 * pause, stop and destroy.
 */
package com.elvozo.pro

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.utils.AlertType
import com.google.firebase.firestore.FirebaseFirestore
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RideChatCallTest {
    private val db = FirebaseFirestore.getInstance()
    /**
     * Holds every activity controller a test starts, including the captain's, so tearDown can shut
     * all of them down.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() = controllers.forEach { it.pause().stop().destroy() }

    /** A rider whose ride captain Asha has accepted. */
    private fun riderOnRide(): Pair<MainActivity, String> {
        val c = TestSupport.startMain("RIDER", "rider_chat_${System.nanoTime()}")
        controllers += c
        // Trip controls are set up before the status listener is attached.
        val a = c.get().also { it.setupRiderTripControls() }
        val id = "ride_chat_${System.nanoTime()}"
        db.collection("rides").document(id).set(mapOf("customerId" to a.userId, "status" to "ACCEPTED", "otp" to "1111",
            "driverId" to "cap_asha", "driverName" to "Asha"))
        // Attaches the trip status listener to the seeded ACCEPTED ride; TestSupport.idle()
        // follows before the ride is returned.
        a.listenToRiderTripStatus(id)
        TestSupport.idle()
        return a to id
    }

    /**
     * Reads the query task's result at once, without awaiting it.
     */
    private fun messages(id: String) = db.collection("rides").document(id).collection("messages").get().result.documents

    /**
     * Treats every child of the chat container as a TextView; any other view type would make this
     * cast fail.
     */
    private fun rows(a: MainActivity) = a.chatBinding!!.layoutChatMessagesContainer.let { l ->
        (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * The defaults make a line that comes from captain Asha, stamped with the current time in
     * milliseconds.
     */
    private fun chatJson(id: String, text: String, role: String = "CAPTAIN", name: String = "Asha") = JSONObject()
        .put("rideId", id).put("senderRole", role).put("senderName", name).put("text", text).put("timestamp", System.currentTimeMillis())

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the dialog's text from the framework's android.R.id.message view.
     */
    private fun dialogMessage() = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun chatSendsAndShowsMessages() {
        val (a, id) = riderOnRide()
        a.riderBinding!!.btnChatCaptain.performClick()
        TestSupport.idle()
        val cb = a.chatBinding!!
        assertEquals("💬 Captain Asha", cb.tvChatPeerTitle.text.toString())
        // The avatar shows the first letter of the captain's name.
        assertEquals("A", cb.tvChatPeerAvatar.text.toString())

        cb.etChatMessageInput.setText("Where are you?")
        cb.btnSendChatMessage.performClick()
        TestSupport.idle()
        val stored = messages(id).single()
        assertEquals("Where are you?", stored.getString("text"))
        assertEquals("RIDER", stored.getString("senderRole"))
        // Sending also copies the text to lastChatMessage on the ride document itself.
        assertEquals("Where are you?", db.collection("rides").document(id).get().result.getString("lastChatMessage"))
        // The Firestore copy of our own line is not shown twice.
        assertEquals(listOf("Where are you?"), rows(a))
        assertEquals("", cb.etChatMessageInput.text.toString())

        // This quick-reply chip sends "Please call me" with no typed text.
        cb.chipChat3.performClick()
        a.onSocketChatMessage(chatJson(id, "2 min away"))
        TestSupport.idle()
        // The captain's socket line is shown with a "Asha: " prefix, while the rider's own lines
        // have no prefix.
        assertEquals(listOf("Where are you?", "Please call me", "Asha: 2 min away"), rows(a))
        // Only the typed line and the chip line are stored; the incoming socket line is not
        // written again.
        assertEquals(2, messages(id).size)
        // A plain GET on the test server's chat endpoint for this ride, checked for the chip's
        // text.
        val server = OkHttpClient().newCall(Request.Builder().url("${TestSupport.serverUrl}/api/rides/$id/chat").build()).execute()
        assertTrue(server.body!!.string().contains("Please call me"))

        cb.btnCloseChat.performClick()
        TestSupport.idle()
        assertNull(a.chatBinding)
    }

    @Test
    fun chatSkipsBlankAndForeignLinesAndServesTheCaptain() {
        val (a, id) = riderOnRide()
        // A line while the chat is closed alerts and is there when it opens; another ride's line is not.
        a.onSocketChatMessage(chatJson(id, "I am here"))
        a.onSocketChatMessage(chatJson("another_ride", "wrong ride"))
        TestSupport.idle()
        val nm = shadowOf(a.getSystemService(NotificationManager::class.java))
        // Chat alerts post under 1000 plus the CHAT_MESSAGE ordinal, titled with the sender's
        // name.
        assertEquals("💬 Asha", nm.getNotification(AlertType.CHAT_MESSAGE.ordinal + 1000)!!.extras.getString(Notification.EXTRA_TITLE))
        a.riderBinding!!.btnChatCaptain.performClick()
        val cb = a.chatBinding!!
        // A line of only spaces is neither stored nor shown.
        cb.etChatMessageInput.setText("   ")
        cb.btnSendChatMessage.performClick()
        TestSupport.idle()
        assertEquals(listOf("Asha: I am here"), rows(a))
        assertTrue(messages(id).isEmpty())

        // The captain chats about currentCaptainRideId with the passenger.
        val c = TestSupport.startMain("CAPTAIN", "cap_chat_${System.nanoTime()}")
        controllers += c
        val cap = c.get()
        cap.openRideChatDialog()
        // With no current ride id, opening the chat only shows a toast.
        assertEquals("No active ride to chat about", ShadowToast.getTextOfLatestToast())
        cap.currentCaptainRideId = id
        cap.currentPassengerName = "Priya"
        cap.openRideChatDialog()
        assertEquals("💬 Priya (Passenger)", cap.chatBinding!!.tvChatPeerTitle.text.toString())
        // Tapping a chip sends at once, and the stored line is marked with the captain role.
        cap.chatBinding!!.chipChat1.performClick()
        TestSupport.idle()
        assertEquals("CAPTAIN", messages(id).single().getString("senderRole"))
    }

    @Test
    fun callRingsUntilAnsweredAndEnds() {
        val (a, id) = riderOnRide()
        a.riderBinding!!.btnCallCaptain.performClick()
        assertEquals("Calling Asha…", dialogMessage())
        // The call is not active while it is still ringing.
        assertFalse(a.isCallActive)

        // An accept event that matches the ride id turns the call active.
        a.onSocketCallAccepted(JSONObject().put("rideId", id))
        assertTrue(a.isCallActive)
        assertEquals("🔊 On call with Asha", dialogMessage())
        // Without the microphone permission the app asks for it; the other side's voice still plays.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).lastRequestedPermission?.requestedPermissions?.single())
        // Feeds a single zero-filled frame of 640 bytes.
        a.onSocketVoiceStream(ByteArray(640))

        // The negative button hangs up, which clears the audio track and the dialog.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idle()
        assertFalse(a.isCallActive)
        assertNull(a.voiceTrack)
        assertNull(a.callDialog)
    }

    @Test
    fun incomingCallIsAcceptedOrDeclined() {
        val (a, id) = riderOnRide()
        // An incoming call about another ride shows no dialog.
        a.onSocketCallIncoming(JSONObject().put("rideId", "another_ride").put("callerName", "Asha"))
        assertNull(a.callDialog)

        a.onSocketCallIncoming(JSONObject().put("rideId", id).put("callerName", "Asha"))
        assertEquals("Asha is calling about your ride", dialogMessage())
        // Accepting activates the call and writes CALL_ACCEPTED to the ride's callStatus.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertTrue(a.isCallActive)
        assertEquals("CALL_ACCEPTED", db.collection("rides").document(id).get().result.getString("callStatus"))
        a.onSocketCallEnded(JSONObject().put("rideId", id))
        assertFalse(a.isCallActive)
        assertEquals("📞 Call ended", ShadowToast.getTextOfLatestToast())

        a.onSocketCallIncoming(JSONObject().put("rideId", id).put("callerName", "Asha"))
        // Declining leaves the call inactive and dismisses the dialog.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idle()
        assertFalse(a.isCallActive)
        assertNull(a.callDialog)
    }
}
