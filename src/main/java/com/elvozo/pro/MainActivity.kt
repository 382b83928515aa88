/*
 * Hosts one activity whose fragmentContainer swaps between the rider, captain and admin layouts,
 * with every feature written as an extension that reads and writes the public fields kept here.
 * onCreate reads the profile from preferences with Firebase Auth as fallback, wires every socket
 * event to its handler, connects, and only then shows the starting mode and restores saved state.
 * Each mode's binding is inflated and set up once, then reused on every later switch. onDestroy
 * cancels the coroutine jobs and Firestore listeners and detaches both maps, which are kept alive
 * across removals.
 */
package com.elvozo.pro

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.elvozo.pro.databinding.ActivityProMainBinding
import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.elvozo.pro.databinding.FragmentAdminBinding
import com.elvozo.pro.databinding.FragmentDriverBinding
import com.elvozo.pro.databinding.FragmentRiderBinding
import com.elvozo.pro.models.AdminConfig
import com.elvozo.pro.models.NearbyCaptain
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.LocationSuggestion
import com.elvozo.pro.utils.MapCdnHelper
import com.elvozo.pro.utils.SoundVibrationManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * The one screen of the app: the rider, captain and admin modes swap their fragment layouts into
 * fragmentContainer. Its state lives here; each feature is a `fun MainActivity.x()` file.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Which point the map pin sets; the rider screen starts on DROP.
     */
    enum class LocationTarget { PICKUP, DROP }

    /** One chat line; fromMe decides the side it is drawn on. */
    data class ChatMessageItem(val senderRole: String, val senderName: String, val text: String, val fromMe: Boolean, val timestamp: Long)

    /**
     * Inflated in onCreate before anything touches the views.
     */
    lateinit var binding: ActivityProMainBinding
    /**
     * The three mode bindings stay null until showMode first inflates that mode, so code that uses
     * them must allow null; once set they are kept and reused.
     */
    var riderBinding: FragmentRiderBinding? = null
    var driverBinding: FragmentDriverBinding? = null
    var adminBinding: FragmentAdminBinding? = null

    /**
     * Built lazily, so Firestore is first touched on first use, after FirebaseApp.initializeApp
     * has run in onCreate.
     */
    val firestore: FirebaseFirestore by lazy { FirestoreProvider()() }
    val auth: FirebaseAuth by lazy(MainActivityAuthProvider())
    /**
     * One client, shared by every request made through the activity.
     */
    val httpClient = OkHttpClient()
    lateinit var soundVibrationManager: SoundVibrationManager
    var adminConfig = AdminConfig()

    // Profile read from preferences at start
    var userId = ""
    var userName = ""
    var userPhone = ""
    /**
     * userRole is the signed-in role and picks the starting mode; currentMode follows every
     * showMode call and can differ from it.
     */
    var userRole = "RIDER"
    var currentMode = "RIDER"
    val notifications = mutableListOf<String>()

    // Rider locations (Kolkata centre until GPS answers)
    var liveGpsPoint: GeoPoint? = null
    /**
     * Used as the pickup when none is set, for example when saveScreenState stores the rider's
     * pickup.
     */
    var currentGeoPoint = GeoPoint(22.5726, 88.3639)
    var pickupGeoPoint: GeoPoint? = null
    var dropoffGeoPoint: GeoPoint? = null
    var isPickupManual = false
    var activePinTarget = LocationTarget.DROP
    var pickupMarker: Marker? = null
    var dropoffMarker: Marker? = null
    var selfLocationMarker: Marker? = null
    var riderRoutePolylines = mutableListOf<Polyline>()
    val nearbyCaptainMarkers = mutableListOf<Marker>()
    /**
     * Replaced by renderNearbyCaptainsInCarousel; the bid sheet and the radar read this list.
     */
    var nearbyCaptains: List<NearbyCaptain> = emptyList()
    var riderCounterOffer = 0.0
    var riderQrLauncher: androidx.activity.result.ActivityResultLauncher<String>? = null

    // Rider booking and trip
    var riderUiStage = 0
    var roadDistanceKm = 0.0
    var roadDurationMins = 0
    var selectedVehicle = "STANDARD_BIKE"
    var currentRideFare = 0.0
    var customerNegotiatedOffer = 0.0
    var paymentMethod = "CASH"
    /**
     * Null when the rider has no ride; saveScreenState keeps the rider's ride only when this is
     * set.
     */
    var activeRideId: String? = null
    var currentRideOtp = ""
    var assignedCaptainId = ""
    var assignedCaptainName = ""
    var assignedCaptainPhone = ""
    var riderCaptainMarker: Marker? = null
    var riderCaptainToPickupPolyline: Polyline? = null
    var riderTrackingJob: Job? = null
    var riderSyncJob: Job? = null
    var rideStatusListener: com.google.firebase.firestore.ListenerRegistration? = null
    /**
     * Reset to "" each time a ride is followed, so the first snapshot is never taken for a plain
     * position update.
     */
    var lastRiderStatus = ""
    /**
     * Epoch milliseconds, from either a Firestore Timestamp or a number in the ride document; 0
     * means not arrived.
     */
    var waitingArrivedAt = 0L
    var waitingTimerJob: Job? = null
    var chatRideId = ""
    var callDialog: AlertDialog? = null
    /**
     * Volatile because onSocketVoiceStream creates and writes the track on the socket's thread
     * while finishRideCall clears it from the dialog's button.
     */
    @Volatile var voiceTrack: android.media.AudioTrack? = null
    /** Asked for when a call is answered; once granted, the call's voice starts streaming. */
    val micPermission = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && isCallActive) streamMicrophone(tripRideId)
    }

    // Captain
    var isCaptainOnline = false
    var isAutoAcceptOn = false
    var currentCaptainRideId = ""
    /**
     * "IDLE" means no trip; saveScreenState stores the captain's trip only for any other stage.
     */
    var currentCaptainRideStage = "IDLE"
    var currentIncomingRideOtp = ""
    var currentIncomingFare = 0.0
    var currentPassengerId = ""
    var currentPassengerName = ""
    var currentPassengerPhone = ""
    var currentPassengerRating = ""
    var currentPassengerAvatar = ""
    var currentCaptainPickupAddr = ""
    var currentCaptainDropAddr = ""
    var incomingPickupPoint: GeoPoint? = null
    var incomingDropPoint: GeoPoint? = null
    var currentRoadPickupKm = 0.0
    var currentRoadPickupMins = 0
    var currentRoadTripKm = 0.0
    var currentRoadTripMins = 0
    var captainPickupMarker: Marker? = null
    var captainDropMarker: Marker? = null
    var captainSelfMarker: Marker? = null
    var captainToPickupPolyline: Polyline? = null
    var captainTripListener: com.google.firebase.firestore.ListenerRegistration? = null
    var captainArrivedAt = 0L
    var captainWaitingJob: Job? = null
    var captainWaitingCharge = 0.0
    var captainName = ""
    var captainPhone = ""
    var captainPlate = ""
    var captainModel = ""
    var captainBikeInfo = ""
    /** The platform's share of the waiting charge (AdminConfig's company rate), kept beside captainWaitingCharge. */
    var captainWaitingCommission = 0.0

    // Chat and call
    var chatBinding: com.elvozo.pro.databinding.DialogRideChatBinding? = null
    val chatMessages = mutableListOf<ChatMessageItem>()
    /**
     * Read by the microphone loop on an IO thread; setting it false ends that loop at its next
     * pass.
     */
    var isCallActive = false
    var voiceRecordJob: Job? = null
    /** The DL photo picker; registered before the activity starts, as the Activity Result API needs. */
    val dlPhotoPicker = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri -> uri?.let { uploadDlPhoto(it) } }
    var dlDocStatusView: android.widget.TextView? = null

    /**
     * The order matters: the binding must exist before any feature touches views, and the profile
     * must be read before the socket connects with userId and userRole.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Storage needs the default app; a no-op where Firebase's init provider already made it.
        FirebaseApp.initializeApp(this)
        binding = ActivityProMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        soundVibrationManager = SoundVibrationManager(this)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A stored preference wins over the Firebase user; with neither, the id is "", the name
        // "ElvoZo User" and the phone "".
        userId = prefs.getString("user_id", null) ?: auth.currentUser?.uid ?: ""
        userName = prefs.getString("user_name", null) ?: auth.currentUser?.displayName ?: "ElvoZo User"
        userPhone = prefs.getString("user_phone", null) ?: auth.currentUser?.phoneNumber ?: ""
        userRole = prefs.getString("user_role", "RIDER") ?: "RIDER"
        adminConfig = AdminConfig.loadFromPreferences(this)

        // The realtime server is a setting, so a test or a local run points the app at its machine.
        prefs.getString("server_url", null)?.let { SocketManager.serverUrl = it }
        // Handlers are assigned before connect, so events that arrive as soon as the socket is up
        // already have a target.
        registerSocketListeners()
        // The device model falls back to manufacturer and model from Build when none is stored.
        SocketManager.connect(userId, userRole, prefs.getString("current_session_id", "") ?: "",
            prefs.getString("device_model", null) ?: "${Build.MANUFACTURER} ${Build.MODEL}".trim())

        MapCdnHelper.init(this)
        MapCdnHelper.syncRemoteMapConfig(firestore, this)
        setupMainScreen()
        // Any role other than CAPTAIN, ADMIN included, starts in rider mode.
        showMode(if (userRole == "CAPTAIN") "CAPTAIN" else "RIDER")
        // Runs after showMode so the starting binding exists; restoring may switch to the saved
        // mode afterwards.
        savedInstanceState?.let { restoreScreenState(it) }
        Log.d("ElvoZo", "MainActivity started as $userRole ($userId)")
    }

    /** A theme switch recreates the screen; restoreScreenState shows the same mode, ride and trip again. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveScreenState(outState)
    }

    /**
     * Truncates: 8 dp at density 2.75 gives 22 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** Swaps the layout of a mode into fragmentContainer, inflating it the first time. */
    fun showMode(mode: String) {
        currentMode = mode
        binding.fragmentContainer.removeAllViews()
        // Read on every call but used only when a map is first inflated, so an existing map keeps
        // the style it was set up with.
        val isDark = isNightModeOn()
        when (mode) {
            "CAPTAIN" -> {
                val b = driverBinding ?: FragmentDriverBinding.inflate(layoutInflater).also {
                    driverBinding = it
                    // The map outlives its removal from fragmentContainer; onDestroy detaches it.
                    it.osmCaptainMap.setDestroyMode(false)
                    MapCdnHelper.optimizeMapView(it.osmCaptainMap, isDark)
                    setupCaptainScreen()
                }
                binding.fragmentContainer.addView(b.root)
            }
            "ADMIN" -> {
                val b = adminBinding ?: FragmentAdminBinding.inflate(layoutInflater).also {
                    adminBinding = it
                    setupAdminScreen()
                }
                binding.fragmentContainer.addView(b.root)
                // Runs on every visit, so the admin stats are refreshed each time the console is
                // shown.
                applyAdminConsoleStats()
            }
            else -> {
                val b = riderBinding ?: FragmentRiderBinding.inflate(layoutInflater).also {
                    riderBinding = it
                    it.osmRiderMap.setDestroyMode(false)
                    MapCdnHelper.optimizeMapView(it.osmRiderMap, isDark)
                    setupRiderScreen()
                }
                binding.fragmentContainer.addView(b.root)
            }
        }
        val captain = mode == "CAPTAIN"
        // ADMIN counts as not captain, so the switch and labels show the rider side; the switch is
        // set only when it disagrees.
        if (binding.switchRiderCaptain.isChecked != captain) binding.switchRiderCaptain.isChecked = captain
        binding.tvLabelRider.setTextColor(ContextCompat.getColor(this, if (captain) R.color.text_secondary else R.color.accent_emerald))
        binding.tvLabelCaptain.setTextColor(ContextCompat.getColor(this, if (captain) R.color.rapido_yellow else R.color.text_secondary))
        // In ADMIN the server keeps whichever role was last sent.
        if (mode != "ADMIN") SocketManager.switchRole(mode, userId)
    }

    /** Every realtime event is handed to the feature that shows it. */
    private fun registerSocketListeners() {
        // optString yields "" when the event has no rideId.
        SocketManager.onIncomingRideAlert = { checkIncomingRideAlert(it.optString("rideId"), it) }
        SocketManager.onRideAccepted = { onSocketRideAccepted(it) }
        SocketManager.onCaptainLocationUpdate = { onSocketCaptainLocation(it) }
        SocketManager.onRideStatusChanged = { status, json -> onSocketRideStatus(status, json) }
        SocketManager.onWaitingUpdate = { onSocketWaitingUpdate(it, false) }
        SocketManager.onWaitingWarning = { onSocketWaitingUpdate(it, true) }
        SocketManager.onFareNegotiated = { onSocketFareNegotiated(it) }
        SocketManager.onFareLocked = { onSocketFareLocked(it) }
        // Saved too, so the next start's loadFromPreferences picks up the new config.
        SocketManager.onAdminConfigUpdated = {
            adminConfig = AdminConfig.fromJsonObject(it)
            adminConfig.saveToPreferences(this)
        }
        SocketManager.onChatMessage = { onSocketChatMessage(it) }
        SocketManager.onCallIncoming = { onSocketCallIncoming(it) }
        SocketManager.onCallAccepted = { onSocketCallAccepted(it) }
        SocketManager.onCallEnded = { onSocketCallEnded(it) }
        SocketManager.onVoiceStream = { onSocketVoiceStream(it) }
        SocketManager.onRideCancelled = { onSocketRideCancelled(it) }
        SocketManager.onDuplicateSessionDetected = { onDuplicateSession(it) }
    }

    /**
     * Fills the picker's suggestion list with one item_location_suggestion row per result; a tapped
     * row sets the point of the field being edited.
     */
    fun populateSuggestions(
        sheetBinding: DialogSmartLocationPickerBinding,
        currentEditingFieldIsPickup: Ref.BooleanRef,
        bottomSheet: BottomSheetDialog,
        results: List<LocationSuggestion>
    ) {
        // Rows from the previous search are cleared first, so the list shows only the latest
        // results.
        val list = sheetBinding.layoutPickerSuggestionsList
        list.removeAllViews()
        sheetBinding.tvPickerListTitle.text = if (currentEditingFieldIsPickup.element) "Pickup suggestions" else "Drop suggestions"
        for (s in results) {
            val row = com.elvozo.pro.databinding.ItemLocationSuggestionBinding.inflate(layoutInflater, list, false)
            row.tvSuggestionIcon.text = s.icon
            row.tvSuggestionTitle.text = s.title
            row.tvSuggestionSubtitle.text = s.subtitle
            // Straight-line distance from the GPS fix: 2350 m shows as "2.4 km"; with no fix the
            // field is empty.
            row.tvSuggestionDistance.text = liveGpsPoint?.let { String.format(java.util.Locale.US, "%.1f km", it.distanceToAsDouble(s.geoPoint) / 1000) } ?: ""
            row.root.setOnClickListener {
                if (currentEditingFieldIsPickup.element) {
                    // The drop field is edited next, so the pickup text set below starts no search.
                    currentEditingFieldIsPickup.element = false
                    // The live-GPS row is told apart by its title, so it takes the live fix
                    // instead of the point stored in the suggestion.
                    if (s.title == "Current Location (GPS Live)") useLivePickup() else setPickupPoint(s.geoPoint, s.title)
                    sheetBinding.etPickerPickup.setText(s.title)
                    sheetBinding.etPickerDrop.requestFocus()
                } else {
                    setDropPoint(s.geoPoint, s.title)
                    // Picking the drop closes the picker; picking the pickup keeps it open and
                    // moves focus to the drop field.
                    bottomSheet.dismiss()
                }
            }
            list.addView(row.root)
        }
    }

    /**
     * Jobs and listeners are stopped before super so none calls back into a destroyed activity;
     * the maps are detached here because setDestroyMode(false) kept them from detaching on
     * removal.
     */
    override fun onDestroy() {
        riderTrackingJob?.cancel()
        riderSyncJob?.cancel()
        waitingTimerJob?.cancel()
        captainWaitingJob?.cancel()
        rideStatusListener?.remove()
        captainTripListener?.remove()
        soundVibrationManager.stopSound()
        riderBinding?.osmRiderMap?.onDetach()
        driverBinding?.osmCaptainMap?.onDetach()
        super.onDestroy()
    }
}
