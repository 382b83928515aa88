package com.elvozo.pro

import android.util.Log
import android.widget.Toast
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import java.util.Date
import kotlin.math.max

/**
 * Completes the trip. [amountCollected] is what the passenger paid (fare plus waiting fee),
 * [completedTs] the completion time, [distanceKm] the distance driven in km as entered,
 * [waitingFee] the waiting fee and [bikeInfo] the captain's bike (named in the wallet entry);
 * [expectedOtp] is the OTP the trip was started with, logged with it. The ride becomes COMPLETED
 * with its fare and waiting charge, the server is told, and the captain's wallet is credited with
 * the amount less the platform's commission. Fares carry no commission (ElvoZo captains ride on
 * passes); the commission is the platform's share of the waiting fee (AdminConfig's company rate).
 */
internal fun runTripCompletionTask(expectedOtp: String, rideId: String, amountCollected: String, activity: MainActivity, completedTs: Long, distanceKm: String, waitingFee: String, bikeInfo: String) {
    val collected = amountCollected.toDoubleOrNull() ?: 0.0
    val waiting = waitingFee.toDoubleOrNull() ?: 0.0
    val commission = activity.captainWaitingCommission
    val net = collected - commission
    val rideData = hashMapOf<String, Any?>(
        "status" to "COMPLETED",
        "completedAt" to Timestamp(Date(completedTs)),
        "pricing.totalFare" to collected - waiting,
        "pricing.distanceKm" to (distanceKm.toDoubleOrNull() ?: 0.0),
        "pricing.driverEarnings" to net,
        "waitingCharge" to waiting,
        "amountCollected" to collected,
        "paymentStatus" to "PAID"
    )
    activity.firestore.collection("rides").document(rideId).update(rideData)
        .addOnFailureListener(RideDataSaveFailureListener(distanceKm, rideId, activity, amountCollected, waitingFee, rideData))
    SocketManager.sendCompleteTrip(rideId)

    val walletRef = activity.firestore.collection("wallets").document(activity.userId)
    activity.firestore.runTransaction { t ->
        val wallet = t.get(walletRef)
        val balance = (wallet.getDouble("balance") ?: 0.0) + net
        t.set(walletRef, hashMapOf(
            "captainId" to activity.userId,
            "balance" to balance,
            "totalEarned" to (wallet.getDouble("totalEarned") ?: 0.0) + net,
            "totalCommissionPaid" to (wallet.getDouble("totalCommissionPaid") ?: 0.0) + commission,
            "negativeBalance" to max(0.0, -balance)
        ), SetOptions.merge())
        val txRef = walletRef.collection("transactions").document()
        t.set(txRef, hashMapOf(
            "id" to txRef.id, "rideId" to rideId, "type" to "CREDIT", "amount" to net, "balanceAfter" to balance,
            "description" to "Trip earnings ₹${collected.toInt()} − commission ₹${commission.toInt()} • $bikeInfo",
            "timestamp" to completedTs
        ))
        balance
    }
    Log.d("ElvoZo", "Trip $rideId (OTP $expectedOtp) completed: ₹$collected collected, ₹$net credited")
    Toast.makeText(activity, "🏁 Trip completed! Collect ₹${collected.toInt()} from the passenger", Toast.LENGTH_LONG).show()
    activity.resetCaptainToIdle()
}

/**
 * The completion update failed (no ride document, e.g. a ride the server alone knew): the same
 * data is saved with set/merge, its dotted fields as nested maps, under this captain.
 */
internal fun onRideDataSaveFailure(distanceKm: String, rideId: String, activity: MainActivity, amountCollected: String, waitingFee: String, rideData: HashMap<String, Any?>, e: Exception) {
    Log.w("ElvoZo", "Completing ride $rideId failed (${e.message}); saving ₹$amountCollected, $distanceKm km, waiting ₹$waitingFee anew")
    val doc = hashMapOf<String, Any?>("rideId" to rideId, "driverId" to activity.userId)
    for ((key, value) in rideData) {
        @Suppress("UNCHECKED_CAST")
        if ('.' in key) (doc.getOrPut(key.substringBefore('.')) { HashMap<String, Any?>() } as HashMap<String, Any?>)[key.substringAfter('.')] = value
        else doc[key] = value
    }
    activity.firestore.collection("rides").document(rideId).set(doc, SetOptions.merge())
}
