package com.elvozo.pro

import android.view.View
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp

/** Follows rides/{rideId} as the captain writes it and hands each snapshot to syncRiderRideState. */
fun MainActivity.listenToRiderTripStatus(rideId: String) {
    rideStatusListener?.remove()
    activeRideId = rideId
    lastRiderStatus = ""
    waitingArrivedAt = 0L
    SocketManager.joinRide(rideId)
    rideStatusListener = firestore.collection("rides").document(rideId).addSnapshotListener { snap, e ->
        if (e != null || snap == null || !snap.exists()) return@addSnapshotListener
        snap.getString("otp")?.takeIf { it.isNotEmpty() }?.let { currentRideOtp = it }
        when (val at = snap.get("arrivedAt")) {
            is Timestamp -> waitingArrivedAt = at.toDate().time
            is Number -> waitingArrivedAt = at.toLong()
        }
        val status = snap.getString("status") ?: ""
        val lat = snap.getDouble("driverLocation.latitude") ?: 0.0
        val lng = snap.getDouble("driverLocation.longitude") ?: 0.0
        // A snapshot with no new status carries the captain's newer position (DriverLocationService).
        val moved = status == lastRiderStatus && lat != 0.0
        // What the captain collected at the end (fare and waiting charge), else the ride's fare.
        val fare = snap.getDouble("amountCollected") ?: snap.getDouble("pricing.totalFare") ?: 0.0
        syncRiderRideState(
            rideId, status, snap.getString("driverName") ?: "",
            snap.getString("driverPhone") ?: "", snap.getString("driverId") ?: "",
            snap.getString("driverVehicle.plateNumber") ?: "", lat, lng, fare
        )
        if (moved) showRiderCaptainAt(rideId, org.osmdroid.util.GeoPoint(lat, lng))
    }
}

/** Shows [rideId] on the rider's trip sheet at [stage] with its OTP and fare; the caller then follows it. */
internal fun MainActivity.resumeRiderRide(rideId: String, otp: String, fare: Double, stage: Int) {
    activeRideId = rideId
    currentRideOtp = otp
    currentRideFare = fare
    showMode("RIDER")
    setRiderUiStage(stage)
    riderBinding?.tvRideOtpDisplay?.text = otp
}

/** Ends everything that follows the rider's ride: listener, poll, approach, waiting clock, captain marker. */
internal fun MainActivity.stopRiderTripTracking() {
    rideStatusListener?.remove()
    rideStatusListener = null
    riderSyncJob?.cancel()
    riderTrackingJob?.cancel()
    waitingTimerJob?.cancel()
    riderBinding?.let { b ->
        b.osmRiderMap.overlays.remove(riderCaptainMarker)
        b.osmRiderMap.overlays.remove(riderCaptainToPickupPolyline)
        b.osmRiderMap.invalidate()
        b.layoutRiderWaitingEngineBox.visibility = View.GONE
        b.tvRiderCancellationWarningAlert.visibility = View.GONE
    }
    riderCaptainMarker = null
    riderCaptainToPickupPolyline = null
    SocketManager.currentActiveRideId = null
}
