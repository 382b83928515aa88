package com.elvozo.pro

import android.graphics.drawable.Drawable
import android.view.View
import com.elvozo.pro.databinding.DialogTripRatingBinding
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Pending work of issue 7 (rider trip, chat, call, history): each function moves to its own feature file when written.
fun MainActivity.setupRiderTripControls() { /* pending: issue 7: btnChatCaptain, btnCallCaptain, btnCancelActiveRide; setupRiderScreen calls it */ }
fun MainActivity.listenToRiderTripStatus(rideId: String) { /* pending: issue 7 */ }
fun MainActivity.startRiderActiveRideSync(rideId: String) { /* pending: issue 7 */ }
fun MainActivity.syncRiderRideState(rideId: String, st: String, cName: String, cPhone: String, cId: String, cPlate: String, cLat: Double, cLng: Double, fare: Double) { /* pending: issue 7 */ }
fun MainActivity.createCaptainBikeIconDrawable(): Drawable = android.graphics.drawable.ColorDrawable(android.graphics.Color.GREEN) // pending: issue 7
fun MainActivity.showRideHistoryDialog() { /* pending: issue 7: dialog_ride_history of the rider */ }
fun MainActivity.openRideChatDialog() { /* pending: issue 7: both roles */ }
fun MainActivity.startRideCall() { /* pending: issue 7: both roles */ }
fun MainActivity.onSocketRideAccepted(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketCaptainLocation(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketRideStatus(status: String, json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketWaitingUpdate(json: JSONObject, isWarning: Boolean) { /* pending: issue 7 */ }
fun MainActivity.onSocketChatMessage(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketCallIncoming(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketCallAccepted(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketCallEnded(json: JSONObject) { /* pending: issue 7 */ }
fun MainActivity.onSocketVoiceStream(bytes: ByteArray) { /* pending: issue 7 */ }
fun MainActivity.onSocketRideCancelled(json: JSONObject) { /* pending: issue 7: rider side; the captain side calls resetCaptainToIdle */ }
internal fun handleChatMessageItem(activity: MainActivity, expectedOtp: String, finalEntry: MainActivity.ChatMessageItem, passengerId: String, driverId: String, rideId: String) { /* pending: issue 7 */ }
internal fun onRatingStarClick(starIdx: Int, selectedRating: Ref.IntRef, activity: MainActivity, starIcons: List<*>, bindingDialog: DialogTripRatingBinding, view: View) { /* pending: issue 7 */ }
