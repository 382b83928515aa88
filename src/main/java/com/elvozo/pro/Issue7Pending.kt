package com.elvozo.pro

import android.graphics.drawable.Drawable
import android.view.View
import com.elvozo.pro.databinding.DialogTripRatingBinding
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Pending work of issue 7 (rider trip, chat, call, history): each function moves to its own feature file when written.
fun MainActivity.listenToRiderTripStatus(rideId: String) { TODO("issue 7") }
fun MainActivity.startRiderActiveRideSync(rideId: String) { TODO("issue 7") }
fun MainActivity.syncRiderRideState(rideId: String, st: String, cName: String, cPhone: String, cId: String, cPlate: String, cLat: Double, cLng: Double, fare: Double) { TODO("issue 7") }
fun MainActivity.createCaptainBikeIconDrawable(): Drawable { TODO("issue 7") }
fun MainActivity.showRideHistoryDialog() { TODO("issue 7: dialog_ride_history of the rider") }
fun MainActivity.openRideChatDialog() { TODO("issue 7: both roles") }
fun MainActivity.startRideCall() { TODO("issue 7: both roles") }
fun MainActivity.onSocketRideAccepted(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketCaptainLocation(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketRideStatus(status: String, json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketWaitingUpdate(json: JSONObject, isWarning: Boolean) { TODO("issue 7") }
fun MainActivity.onSocketChatMessage(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketCallIncoming(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketCallAccepted(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketCallEnded(json: JSONObject) { TODO("issue 7") }
fun MainActivity.onSocketVoiceStream(bytes: ByteArray) { TODO("issue 7") }
fun MainActivity.onSocketRideCancelled(json: JSONObject) { TODO("issue 7: rider side; the captain side calls resetCaptainToIdle") }
internal fun handleChatMessageItem(activity: MainActivity, expectedOtp: String, finalEntry: MainActivity.ChatMessageItem, passengerId: String, driverId: String, rideId: String) { TODO("issue 7") }
internal fun onRatingStarClick(starIdx: Int, selectedRating: Ref.IntRef, activity: MainActivity, starIcons: List<*>, bindingDialog: DialogTripRatingBinding, view: View) { TODO("issue 7") }
