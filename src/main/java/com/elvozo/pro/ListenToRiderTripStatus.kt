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
        syncRiderRideState(
            rideId, snap.getString("status") ?: "", snap.getString("driverName") ?: "",
            snap.getString("driverPhone") ?: "", snap.getString("driverId") ?: "",
            snap.getString("driverVehicle.plateNumber") ?: "",
            snap.getDouble("driverLocation.latitude") ?: 0.0, snap.getDouble("driverLocation.longitude") ?: 0.0,
            snap.getDouble("pricing.totalFare") ?: 0.0
        )
    }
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
