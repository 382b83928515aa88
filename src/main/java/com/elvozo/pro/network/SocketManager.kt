/*
 * Keeps one process-wide Socket.IO connection. It identifies the user to the server with a join
 * message, turns incoming server events into calls on the nullable callback fields, and wraps
 * outgoing actions as small JSON emits. connect builds the client and registers every handler,
 * while disconnect tears it down. The session fields (user, role, session, device, active ride)
 * are shared state that the connect handler reads on every connect and reconnect, so later changes
 * made through switchRole or joinRide carry over to automatic reconnects. Most incoming callbacks
 * are posted to the main thread, but the audio callback is not.
 */
package com.elvozo.pro.network

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import org.json.JSONException
import org.json.JSONObject

/**
 * Socket.IO realtime connection manager.
 */
object SocketManager {
    /**
     * Null until connect builds a client, and null again after disconnect. Every send method emits
     * through it with ?., so a send made while it is null is dropped without error or any signal
     * to the caller.
     */
    private var socket: Socket? = null
    private const val TAG = "ElvoZo_Socket"

    // Realtime server URL
    var serverUrl: String = "https://realtime-server.example"
        set(value) {
            // Setting the URL only tears the connection down. Nothing reconnects until connect is
            // called again, and that call then reads the new URL.
            field = value
            disconnect() // Reset connection on URL change
        }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the
     * socket library fires events on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Session metadata
    var currentUserId: String = ""
        private set
    /**
     * Only connect and switchRole write this. The connect handler and the voice filter read it,
     * and the filter compares it to a packet's senderRole ignoring case.
     */
    var currentRole: String = "RIDER"
        private set
    /**
     * Unlike user and role, these two have public setters. connect overwrites them only with
     * non-empty values, so calling connect without them keeps the previous session and device.
     */
    var currentSessionId: String = ""
    var currentDeviceModel: String = ""

    // Connection Status
    var isConnected: Boolean = false
        /**
         * Follows the connect, disconnect and connect-error events plus disconnect(). connect and
         * switchRole do not read it; they check socket?.connected() instead to decide whether to
         * rebuild.
         */
        private set

    // Event Listeners
    var onIncomingRideAlert: ((JSONObject) -> Unit)? = null
    /**
     * Each callback is read when the posted runnable runs, not when the event arrives. Replacing
     * or clearing a field therefore also affects events already queued for the main thread.
     */
    var onRideAccepted: ((JSONObject) -> Unit)? = null
    var onCaptainLocationUpdate: ((JSONObject) -> Unit)? = null
    var onRideStatusChanged: ((String, JSONObject) -> Unit)? = null
    var onWaitingUpdate: ((JSONObject) -> Unit)? = null
    var onWaitingWarning: ((JSONObject) -> Unit)? = null
    var onFareNegotiated: ((JSONObject) -> Unit)? = null
    var onFareLocked: ((JSONObject) -> Unit)? = null
    var onAdminConfigUpdated: ((JSONObject) -> Unit)? = null
    var onChatMessage: ((JSONObject) -> Unit)? = null
    var onCallIncoming: ((JSONObject) -> Unit)? = null
    var onCallAccepted: ((JSONObject) -> Unit)? = null
    var onCallEnded: ((JSONObject) -> Unit)? = null
    /**
     * Receives decoded audio bytes on the socket's event thread, not through mainHandler, so the
     * receiver must not touch views directly.
     */
    var onVoiceStream: ((ByteArray) -> Unit)? = null
    var onRideCancelled: ((JSONObject) -> Unit)? = null
    var onDuplicateSessionDetected: ((JSONObject) -> Unit)? = null
    /**
     * Set by joinRide, or adopted from the first voice packet that carries a rideId when none is
     * set. While it is set, the connect handler re-emits ride:join on every connect and incoming
     * audio for other rides is dropped. No method in this object clears it.
     */
    var currentActiveRideId: String? = null

    /**
     * Stores the identity, then either re-sends join on the live socket or builds a fresh client.
     * Example: connect("u1","CAPTAIN") after connect("u1","RIDER","s9","d1") keeps session s9 and
     * device d1 but switches the role.
     */
    fun connect(userId: String, role: String, sessionId: String = "", deviceModel: String = "") {
        this.currentUserId = userId
        this.currentRole = role
        if (sessionId.isNotEmpty()) this.currentSessionId = sessionId
        if (deviceModel.isNotEmpty()) this.currentDeviceModel = deviceModel

        // When already connected, only the join payload is re-sent. Listeners are not
        // re-registered and serverUrl is not re-read. Otherwise a new client is built below, after
        // any client still reconnecting is torn down, so its handlers are not registered twice.
        if (socket?.connected() == true) {
            val joinData = JSONObject().apply {
                put("role", role)
                put("userId", userId)
                put("sessionId", currentSessionId)
                put("deviceModel", currentDeviceModel)
            }
            socket?.emit("join", joinData)
            Log.d(TAG, "🔄 Socket already connected. Re-joined as $role ($userId) [session: $currentSessionId]")
            return
        }

        disconnect()
        try {
            val opts = IO.Options().apply {
                forceNew = false
                // The client reconnects with no practical limit, waits one second between
                // attempts, gives a connect attempt 20 seconds, and uses websocket only with no
                // polling fallback.
                reconnection = true
                reconnectionAttempts = Int.MAX_VALUE
                reconnectionDelay = 1000
                timeout = 20000
                transports = arrayOf("websocket")
            }

            // URI.create throws on a malformed serverUrl. The catch below logs it and socket stays
            // null from the disconnect above, so later sends are dropped.
            val parsedUri = URI.create(serverUrl)
            socket = IO.socket(parsedUri, opts)

            socket?.apply {
                // Runs on the first connect and on each automatic reconnect. It reads the fields
                // at that moment rather than the connect arguments, so a role switched while
                // offline is the one the server receives.
                on(Socket.EVENT_CONNECT) {
                    isConnected = true
                    Log.d(TAG, "🟢 Connected to REPPIDO PRO Realtime Server: $serverUrl as $currentRole ($currentUserId)")
                    
                    val joinData = JSONObject().apply {
                        put("role", currentRole)
                        put("userId", currentUserId)
                        put("sessionId", currentSessionId)
                        put("deviceModel", currentDeviceModel)
                    }
                    // Emits through the object's field rather than the receiver, so the join goes
                    // out on whichever client is current when the event fires.
                    SocketManager.socket?.emit("join", joinData)

                    // Re-sends ride:join with the current identity for the ride recorded by
                    // joinRide or adopted from audio.
                    if (!currentActiveRideId.isNullOrEmpty()) {
                        val rideJoinData = JSONObject().apply {
                            put("rideId", currentActiveRideId)
                            put("role", currentRole)
                            put("userId", currentUserId)
                        }
                        SocketManager.socket?.emit("ride:join", rideJoinData)
                        Log.d(TAG, "🔄 Re-joined active ride room: $currentActiveRideId")
                    }
                }

                // Anti-Sharing / Duplicate Login Detection
                on("auth:duplicate_session") { args ->
                    val data = args.firstOrNull() as? JSONObject ?: JSONObject()
                    // Unlike the other handlers, this one still fires its callback when the
                    // payload is missing or is not an object; the callback then gets an empty
                    // JSONObject.
                    Log.w(TAG, "🚨 [Socket] Duplicate login detected from another device: ${data.optString("deviceModel")}")
                    mainHandler.post {
                        onDuplicateSessionDetected?.invoke(data)
                    }
                }

                on(Socket.EVENT_DISCONNECT) {
                    isConnected = false
                    Log.d(TAG, "🔴 Disconnected from Realtime Server")
                }

                on(Socket.EVENT_CONNECT_ERROR) { args ->
                    isConnected = false
                    // The error is only logged. Any retry is left to the client's reconnection
                    // settings.
                    Log.w(TAG, "⚠️ Socket connection error: ${args.firstOrNull()}")
                }

                // Bind realtime events
                // ride:incoming_alert - New ride alert
                on("ride:incoming_alert") { args ->
                    if (args.isNotEmpty()) {
                        // An event whose first argument is not a JSONObject is dropped silently.
                        // Every handler below uses the same check, and all except the voice
                        // handler post their callback to the main thread.
                        val data = args[0] as? JSONObject ?: return@on
                        Log.d(TAG, "🚨 [Socket] Incoming ride alert received: ${data.optString("rideId")}")
                        mainHandler.post {
                            onIncomingRideAlert?.invoke(data)
                        }
                    }
                }

                // ride:accepted - A captain accepted the ride
                on("ride:accepted") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onRideAccepted?.invoke(data)
                        }
                    }
                }

                // ride:captain_location - Captain's live tracking coordinates + heading
                on("ride:captain_location") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onCaptainLocationUpdate?.invoke(data)
                        }
                    }
                }

                // Status events: arrived, started, completed, cancelled
                listOf("ride:arrived", "ride:started", "ride:completed", "ride:cancelled").forEach { event ->
                    on(event) { args ->
                        if (args.isNotEmpty()) {
                            val data = args[0] as? JSONObject ?: return@on
                            mainHandler.post {
                                // Both callbacks run in one main-thread runnable, with the status
                                // callback first. For ride:cancelled the status callback gets the
                                // event name, and onRideCancelled then gets the same data.
                                onRideStatusChanged?.invoke(event, data)
                                if (event == "ride:cancelled") {
                                    onRideCancelled?.invoke(data)
                                }
                            }
                        }
                    }
                }

                // ride:waiting_update - Waiting time updates
                on("ride:waiting_update") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onWaitingUpdate?.invoke(data)
                        }
                    }
                }

                // ride:waiting_warning - Waiting time warning
                on("ride:waiting_warning") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onWaitingWarning?.invoke(data)
                        }
                    }
                }

                // Negotiation & Locking
                on("ride:fare_negotiated") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onFareNegotiated?.invoke(data)
                        }
                    }
                }

                on("ride:fare_locked") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onFareLocked?.invoke(data)
                        }
                    }
                }

                // Admin live config updated
                on("admin:config_updated") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onAdminConfigUpdated?.invoke(data)
                        }
                    }
                }

                // Real-time Chat Message
                on("ride:chat_message") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onChatMessage?.invoke(data)
                        }
                    }
                }

                // Real-time Audio In-App VoIP Call
                on("ride:call_incoming") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onCallIncoming?.invoke(data)
                        }
                    }
                }

                on("ride:call_accepted") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onCallAccepted?.invoke(data)
                        }
                    }
                }

                on("ride:call_ended") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        mainHandler.post {
                            onCallEnded?.invoke(data)
                        }
                    }
                }

                on("ride:voice_stream") { args ->
                    if (args.isNotEmpty()) {
                        val data = args[0] as? JSONObject ?: return@on
                        
                        // Filter out our own relayed audio packets
                        val senderRole = data.optString("senderRole", "")
                        val senderId = data.optString("senderId", "")
                        
                        // Example: with currentRole CAPTAIN, a packet tagged captain is dropped.
                        // Any packet whose sender has the same role is treated as this device's
                        // own audio.
                        if (senderRole.isNotEmpty() && senderRole.equals(currentRole, ignoreCase = true)) {
                            return@on
                        }
                        // senderId is compared only when senderRole is absent. An id match alone
                        // therefore drops a packet only when the sender omitted its role.
                        if (senderRole.isEmpty() && senderId.isNotEmpty() && senderId == currentUserId) {
                            return@on
                        }

                        // Adopt the packet's ride if none is active, otherwise drop packets for other rides
                        val rId = data.optString("rideId", "")
                        // Example: with no active ride, a packet for R1 makes R1 active, and a
                        // later packet for R2 is then dropped. A packet without a rideId always
                        // passes this check.
                        if (rId.isNotEmpty() && !currentActiveRideId.isNullOrEmpty()) {
                            if (rId != currentActiveRideId) return@on
                        } else if (rId.isNotEmpty() && currentActiveRideId.isNullOrEmpty()) {
                            currentActiveRideId = rId
                        }

                        val base64 = data.optString("audio", "")
                        if (base64.isNotEmpty()) {
                            try {
                                // NO_WRAP matches the encoding in sendVoiceStream. Decode failures
                                // are ignored, so one bad packet drops only itself.
                                val bytes = Base64.decode(base64, Base64.NO_WRAP)
                                onVoiceStream?.invoke(bytes)
                            } catch (e: Exception) {}
                        }
                    }
                }
            }

            // All handlers are registered before connect is called, so the first connect event is
            // not missed.
            socket?.connect()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize Socket.IO client", e)
        }
    }

    /**
     * Can run when no client exists, because every step tolerates a null socket. off() removes all
     * handlers so the old client cannot deliver further callbacks. Session fields and
     * currentActiveRideId are kept for the next connect.
     */
    fun disconnect() {
        try {
            socket?.disconnect()
            socket?.off()
            socket = null
            isConnected = false
        } catch (e: Exception) {
            Log.e(TAG, "Error disconnecting socket", e)
        }
    }

    // Real-Time Tracking Helpers (Captains)
    fun sendCaptainOnline(captainId: String, name: String, phone: String, lat: Double, lng: Double, dlNumber: String = "") {
        // dlNumber is always sent, as an empty string when the caller gives none.
        val data = JSONObject().apply {
            put("captainId", captainId)
            put("name", name)
            put("phone", phone)
            put("lat", lat)
            put("lng", lng)
            put("dlNumber", dlNumber)
        }
        socket?.emit("captain:online", data)
    }

    fun sendCaptainOffline(captainId: String) {
        val data = JSONObject().apply {
            put("captainId", captainId)
        }
        socket?.emit("captain:offline", data)
    }

    /**
     * bearing and speed default to 0 when the caller has none, so the server cannot tell a missing
     * value from a real zero.
     */
    fun sendCaptainLocation(captainId: String, lat: Double, lng: Double, bearing: Float = 0f, speed: Float = 0f) {
        val data = JSONObject().apply {
            put("captainId", captainId)
            put("lat", lat)
            put("lng", lng)
            put("bearing", bearing)
            put("speed", speed)
        }
        socket?.emit("captain:location", data)
    }

    /**
     * Adds rideId and emits on ride:captain_location, the same event name this object listens on
     * for incoming captain positions.
     */
    fun sendRideCaptainLocation(rideId: String, captainId: String, lat: Double, lng: Double, bearing: Float = 0f, speed: Float = 0f) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("captainId", captainId)
            put("lat", lat)
            put("lng", lng)
            put("bearing", bearing)
            put("speed", speed)
        }
        socket?.emit("ride:captain_location", data)
    }

    // Rider Actions & Accept Actions
    fun switchRole(role: String, userId: String) {
        // Stores the new identity first so either branch uses it. When offline, connect rebuilds
        // the client, and its connect handler then sends join and ride:join from these fields.
        this.currentRole = role
        this.currentUserId = userId
        if (socket?.connected() == true) {
            val data = JSONObject().apply {
                put("role", role)
                put("userId", userId)
                put("sessionId", currentSessionId)
                put("deviceModel", currentDeviceModel)
            }
            socket?.emit("join", data)
            
            // Re-join active room under new role
            if (!currentActiveRideId.isNullOrEmpty()) {
                val rideJoinData = JSONObject().apply {
                    put("rideId", currentActiveRideId)
                    put("role", role)
                    put("userId", userId)
                }
                socket?.emit("ride:join", rideJoinData)
                Log.d(TAG, "🔄 Re-joined active ride room ${currentActiveRideId} under new role $role")
            }
            Log.d(TAG, "🔀 Switched role to $role for user $userId [session: $currentSessionId]")
        } else {
            connect(userId, role, currentSessionId, currentDeviceModel)
        }
    }

    fun joinRide(rideId: String) {
        // The ride is recorded before emitting, so a later reconnect rejoins it even if these
        // emits are dropped while socket is null. join and ride:join both get the same ride
        // payload.
        this.currentActiveRideId = rideId
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("role", currentRole)
            put("userId", currentUserId)
        }
        socket?.emit("join", data)
        socket?.emit("ride:join", data)
    }

    fun acceptRide(rideId: String, captainId: String, captainName: String, captainPhone: String, vehiclePlate: String = "", lat: Double = 0.0, lng: Double = 0.0) {
        val joinData = JSONObject().apply {
            put("rideId", rideId)
            put("captainId", captainId)
            put("captainName", captainName)
            put("captainPhone", captainPhone)
            put("vehicle", JSONObject().apply {
                // The vehicle type is always BIKE, whatever the caller passes.
                put("type", "BIKE")
                put("plateNumber", vehiclePlate)
            })
            // captainLocation is left out unless both coordinates are non-zero. For example, lat
            // 12.9 with the default lng 0.0 sends no location.
            if (lat != 0.0 && lng != 0.0) {
                put("captainLocation", JSONObject().apply {
                    put("lat", lat)
                    put("lng", lng)
                })
            }
        }
        socket?.emit("ride:accept", joinData)
    }

    // Captain Status Controls
    fun sendArrivedAtPickup(rideId: String) {
        val data = JSONObject().apply { put("rideId", rideId) }
        socket?.emit("ride:arrived", data)
    }

    @Throws(JSONException::class)
    fun sendStartTrip(rideId: String, otp: String) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("otp", otp)
        }
        socket?.emit("ride:start", data)
    }

    @Throws(JSONException::class)
    fun sendCompleteTrip(rideId: String) {
        val data = JSONObject().apply { put("rideId", rideId) }
        socket?.emit("ride:complete", data)
    }

    // Real-time Chat out-socket
    fun sendChatMessage(rideId: String, senderRole: String, senderName: String, text: String) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("senderRole", senderRole)
            put("senderName", senderName)
            put("text", text)
            // Timestamps in these payloads come from the device clock in epoch milliseconds, not
            // from the server.
            put("timestamp", System.currentTimeMillis())
        }
        socket?.emit("ride:chat_message", data)
    }

    // Real-time Audio VoIP Call Signaling
    fun sendCallInitiate(rideId: String, callerRole: String, callerName: String, callerPhone: String, targetUserId: String = "", targetRole: String = "") {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("callerRole", callerRole)
            put("callerName", callerName)
            put("callerPhone", callerPhone)
            // Empty target fields are left out entirely rather than sent as empty strings.
            if (targetUserId.isNotEmpty()) put("targetUserId", targetUserId)
            if (targetRole.isNotEmpty()) put("targetRole", targetRole)
            put("timestamp", System.currentTimeMillis())
        }
        socket?.emit("ride:call_initiate", data)
    }

    fun sendCallAccept(rideId: String) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("timestamp", System.currentTimeMillis())
        }
        socket?.emit("ride:call_accept", data)
    }

    fun sendCallEnd(rideId: String) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("timestamp", System.currentTimeMillis())
        }
        socket?.emit("ride:call_end", data)
    }

    fun sendVoiceStream(rideId: String, pcmBytes: ByteArray) {
        try {
            val base64 = Base64.encodeToString(pcmBytes, Base64.NO_WRAP)
            val data = JSONObject().apply {
                put("rideId", rideId)
                put("audio", base64)
                // Sender id and role are attached so the voice filter in connect can drop this
                // device's own packets when they come back. Encoding or emit failures are ignored.
                put("senderId", currentUserId)
                put("senderRole", currentRole)
                put("timestamp", System.currentTimeMillis())
            }
            socket?.emit("ride:voice_stream", data)
        } catch (e: Exception) {}
    }

    // Fare negotiation helpers
    fun sendNegotiateFare(rideId: String, amount: Double, proposedBy: String, reason: String = "") {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("amount", amount)
            put("proposedBy", proposedBy)
            // reason is always included, as an empty string by default.
            put("reason", reason)
        }
        socket?.emit("ride:negotiate_fare", data)
    }

    fun sendConfirmFare(rideId: String, finalAmount: Double, confirmedBy: String) {
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("finalAmount", finalAmount)
            put("confirmedBy", confirmedBy)
        }
        socket?.emit("ride:confirm_fare", data)
    }

    fun requestRide(rideObj: JSONObject) {
        // The caller's object is emitted unchanged, with no identity or session fields added.
        socket?.emit("ride:request", rideObj)
    }

    @Throws(JSONException::class)
    fun cancelRide(rideId: String, reason: String, cancelledBy: String = "USER") {
        // This emit invokes no local callback. onRideCancelled fires only when a ride:cancelled
        // event arrives from the server.
        val data = JSONObject().apply {
            put("rideId", rideId)
            put("reason", reason)
            put("cancelledBy", cancelledBy)
        }
        socket?.emit("ride:cancel", data)
    }
}
