/*
 * Exercises SocketManager against a live Socket.IO server, with plain clients made by party()
 * playing the other side. freshManager points the manager at the server, nulls every callback
 * field by reflection and clears the active ride, so nothing left over from an earlier test
 * records events here. Callbacks and heard() collect into CopyOnWriteArrayLists, because socket
 * events arrive on other threads, and the tests then poll those lists with TestSupport.waitFor.
 * The server's HTTP endpoints, read through http(), confirm state kept on the server side.
 * closeAll disconnects every party and then the manager.
 */
package com.elvozo.pro

import android.util.Base64
import com.elvozo.pro.network.SocketManager
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Job 10: SocketManager against the running stand-in server. SocketManager is one object per
 * process, so the other party of each exchange is a plain Socket.IO client made here.
 */
@RunWith(RobolectricTestRunner::class)
class SocketManagerTest {
    private val parties = mutableListOf<Socket>()
    /**
     * JUnit makes a new instance for each test, so every test gets its own suffix for user and
     * ride ids.
     */
    private val stamp = System.nanoTime()

    @Before
    fun freshManager() {
        SocketManager.serverUrl = TestSupport.serverUrl
        // Sets every static field whose type is a Kotlin function type to null, which clears every
        // callback a previous test registered.
        SocketManager::class.java.declaredFields.filter { Function::class.java.isAssignableFrom(it.type) }
            .forEach { it.isAccessible = true; it.set(null, null) }
        // Clears the ride that the manager would rejoin after a reconnect.
        SocketManager.currentActiveRideId = null
    }

    @After
    fun closeAll() {
        parties.forEach { it.disconnect() }
        SocketManager.disconnect()
    }

    /**
     * The session id is built from the user id, as party() also does for its clients.
     */
    private fun connectManager(uid: String, role: String) {
        SocketManager.connect(uid, role, "sess_$uid", "Robolectric")
        TestSupport.waitFor { SocketManager.isConnected }
    }

    private fun party(uid: String, role: String): Socket {
        // With reconnection off, a party that drops stays disconnected and does not join again
        // partway through a test.
        val s = IO.socket(URI.create(TestSupport.serverUrl), IO.Options().apply {
            forceNew = true; reconnection = false; transports = arrayOf("websocket")
        })
        val up = CountDownLatch(1)
        s.on(Socket.EVENT_CONNECT) { up.countDown() }
        s.connect()
        // Fails the test if the party does not connect within 10 s.
        assertTrue(up.await(10, TimeUnit.SECONDS))
        // The join is sent only after the connect, so the server receives it on a live socket.
        s.emit("join", JSONObject().put("userId", uid).put("role", role).put("sessionId", "sess_$uid"))
        parties += s
        return s
    }

    /**
     * Keeps only events whose first argument is a JSONObject, and drops any other payload without
     * notice.
     */
    private fun Socket.heard(event: String) = CopyOnWriteArrayList<JSONObject>().also { list ->
        on(event) { args -> (args.firstOrNull() as? JSONObject)?.let { list.add(it) } }
    }

    /**
     * A plain GET whose body is parsed as JSON. It throws if the request or the parse fails, so
     * callers that expect a miss wrap it in runCatching.
     */
    private fun http(path: String) = JSONObject(URL(TestSupport.serverUrl + path).readText())

    /** Keeps sending (with a fresh text each time) until the manager hears it: the joins of two sockets race. */
    private fun chatUntilHeard(from: Socket, rideId: String, heard: List<JSONObject>) {
        var n = 0
        TestSupport.waitFor {
            // Each attempt sends a new text, "ping 0", then "ping 1" and so on, and waits 100 ms
            // before checking whether the manager heard any of them.
            from.emit("ride:chat_message", JSONObject().put("rideId", rideId).put("senderRole", "PEER").put("text", "ping ${n++}"))
            Thread.sleep(100)
            heard.isNotEmpty()
        }
    }

    @Test
    fun connectJoinsThenARideRequestReachesTheOnlineCaptainAndTheAcceptTheRider() {
        val cap = "cap_req_$stamp"; val rider = "rider_req_$stamp"; val rideId = "ride_req_$stamp"
        val alerts = CopyOnWriteArrayList<JSONObject>()
        // The callback is registered before connecting, so no alert can arrive before it is in
        // place.
        SocketManager.onIncomingRideAlert = { alerts.add(it) }
        connectManager(cap, "CAPTAIN")
        // Waits until the server's verify-qr endpoint reports success for this captain id.
        TestSupport.waitFor { http("/api/captains/verify-qr?token=$cap").getBoolean("success") }
        SocketManager.sendCaptainOnline(cap, "Cap", "+911", 22.57, 88.36)
        // Waits until the captain appears in the nearby search within radius 1 of the same point,
        // so the request below can find the captain.
        TestSupport.waitFor { http("/api/captains/nearby?lat=22.57&lng=88.36&radius=1").getJSONArray("captains").toString().contains(cap) }

        val riderSocket = party(rider, "RIDER")
        val accepted = riderSocket.heard("ride:accepted")
        riderSocket.emit("ride:request", JSONObject().put("rideId", rideId).put("customerId", rider).put("pickupAddress", "Esplanade"))
        TestSupport.waitFor { alerts.any { it.optString("rideId") == rideId } }
        val alert = alerts.first { it.optString("rideId") == rideId }
        assertEquals("Esplanade", alert.getString("pickupAddress"))
        assertFalse("the captain gets the OTP from the rider", alert.has("otp"))

        SocketManager.acceptRide(rideId, cap, "Cap", "+911", "WB 01 1", 22.57, 88.36)
        TestSupport.waitFor { accepted.any { it.optString("rideId") == rideId } }
        val a = accepted.first()
        assertEquals(cap, a.getString("captainId"))
        // The accept arrives with vehicle type BIKE even though acceptRide is given no type.
        assertEquals("BIKE", a.getJSONObject("vehicle").getString("type"))
        // The captain's location passes through unchanged, so the delta is zero.
        assertEquals(22.57, a.getJSONObject("captainLocation").getDouble("lat"), 0.0)
        // Takes the captain back offline at the end of the test.
        SocketManager.sendCaptainOffline(cap)
    }

    @Test
    fun chatAndVoiceAreRelayedAndOwnOrForeignVoicePacketsDropped() {
        val cap = "cap_chat_$stamp"; val rideId = "ride_chat_$stamp"
        val chats = CopyOnWriteArrayList<JSONObject>()
        val voice = CopyOnWriteArrayList<ByteArray>()
        SocketManager.onChatMessage = { chats.add(it) }
        SocketManager.onVoiceStream = { voice.add(it) }
        connectManager(cap, "CAPTAIN")
        // The manager joins the ride room before the rider does, and chatUntilHeard then waits
        // until both are in.
        SocketManager.joinRide(rideId)
        val rider = party("rider_chat_$stamp", "RIDER")
        rider.emit("ride:join", JSONObject().put("rideId", rideId).put("role", "RIDER"))
        val riderChats = rider.heard("ride:chat_message")
        val riderVoice = rider.heard("ride:voice_stream")
        chatUntilHeard(rider, rideId, chats)

        SocketManager.sendChatMessage(rideId, "CAPTAIN", "Cap", "At the gate")
        TestSupport.waitFor { riderChats.any { it.optString("text") == "At the gate" } }
        SocketManager.sendVoiceStream(rideId, byteArrayOf(9, 9))
        TestSupport.waitFor { riderVoice.isNotEmpty() }
        // Outgoing voice is stamped with the manager's role and user id.
        assertEquals("CAPTAIN", riderVoice[0].getString("senderRole"))
        assertEquals(cap, riderVoice[0].getString("senderId"))

        // The audio is Base64 without line breaks, the form the manager decodes back into bytes.
        fun packet(bytes: ByteArray) = JSONObject().put("audio", Base64.encodeToString(bytes, Base64.NO_WRAP))
        // A role of "captain" in lower case still counts as the manager's own, so this packet is
        // dropped.
        rider.emit("ride:voice_stream", packet(byteArrayOf(1)).put("rideId", rideId).put("senderRole", "captain"))
        // A senderId equal to the manager's user id is also dropped as its own.
        rider.emit("ride:voice_stream", packet(byteArrayOf(2)).put("rideId", rideId).put("senderId", cap))
        // A packet for another ride is dropped even though its role is foreign.
        rider.emit("ride:voice_stream", packet(byteArrayOf(3)).put("rideId", "other_ride").put("senderRole", "RIDER"))
        rider.emit("ride:voice_stream", packet(byteArrayOf(4, 5)).put("rideId", rideId).put("senderRole", "RIDER"))
        TestSupport.waitFor { voice.isNotEmpty() }
        // A short wait after the first packet lets any wrongly passed packet arrive before the
        // check that only [4, 5] was delivered.
        Thread.sleep(200)
        assertEquals(listOf(listOf<Byte>(4, 5)), voice.map { it.toList() })
    }

    @Test
    fun aCancelReachesBothPartiesOfTheRide() {
        val rider = "rider_cancel_$stamp"; val rideId = "ride_cancel_$stamp"
        val cancelled = CopyOnWriteArrayList<JSONObject>()
        val statuses = CopyOnWriteArrayList<String>()
        SocketManager.onRideCancelled = { cancelled.add(it) }
        SocketManager.onRideStatusChanged = { event, _ -> statuses.add(event) }
        connectManager(rider, "RIDER")
        // The request is sent through the manager, so the rider is a party to the ride on the
        // server.
        SocketManager.requestRide(JSONObject().put("rideId", rideId).put("customerId", rider))
        // runCatching covers the lookups that fail until the server has stored the ride.
        TestSupport.waitFor { runCatching { http("/api/rides/$rideId").getBoolean("success") }.getOrDefault(false) }
        val captain = party("cap_cancel_$stamp", "CAPTAIN")
        val captainHeard = captain.heard("ride:cancelled")
        val joined = CountDownLatch(1)
        // The accept is sent with an acknowledgement callback, and the test waits for that ack so
        // the captain is in the ride before the cancel.
        captain.emit("ride:accept", arrayOf(JSONObject().put("rideId", rideId).put("captainId", "cap_cancel_$stamp"))) { joined.countDown() }
        assertTrue(joined.await(10, TimeUnit.SECONDS))

        SocketManager.cancelRide(rideId, "Changed plans")
        TestSupport.waitFor { cancelled.isNotEmpty() && captainHeard.isNotEmpty() }
        assertEquals("Changed plans", captainHeard[0].getString("reason"))
        assertEquals("USER", cancelled[0].getString("cancelledBy"))
        // The status callback saw only the cancel event, once.
        assertEquals(listOf("ride:cancelled"), statuses)
        // The server's stored status confirms the cancel was persisted, not just relayed.
        assertEquals("CANCELLED", http("/api/rides/$rideId").getJSONObject("ride").getString("status"))
    }

    @Test
    fun aReconnectRejoinsTheActiveRide() {
        val uid = "rider_re_$stamp"; val rideId = "ride_re_$stamp"
        val chats = CopyOnWriteArrayList<JSONObject>()
        SocketManager.onChatMessage = { chats.add(it) }
        connectManager(uid, "RIDER")
        SocketManager.joinRide(rideId)
        // Disconnecting keeps currentActiveRideId, which the reconnect below relies on.
        SocketManager.disconnect()
        assertFalse(SocketManager.isConnected)
        assertEquals(rideId, SocketManager.currentActiveRideId)

        // A second connect while the first is still connecting closes the first client.
        val socketField = SocketManager::class.java.getDeclaredField("socket").apply { isAccessible = true }
        // This connect is given no session id, and the test does not wait for it.
        SocketManager.connect(uid, "RIDER")
        val first = socketField.get(null) as Socket
        connectManager(uid, "RIDER")
        Thread.sleep(300)
        // Passes if the second connect reused the first client or left that first client
        // disconnected.
        assertTrue(first === socketField.get(null) || !first.connected())
        val captain = party("cap_re_$stamp", "CAPTAIN")
        captain.emit("ride:join", JSONObject().put("rideId", rideId).put("role", "CAPTAIN"))
        // The manager hears chat in the ride room without calling joinRide again, so the reconnect
        // rejoined it.
        chatUntilHeard(captain, rideId, chats)
        assertEquals(rideId, chats[0].getString("rideId"))
    }
}
