package com.elvozo.pro

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Pending work of issue 8 (captain): each function moves to its own feature file when written.
fun MainActivity.setupCaptainScreen() { /* pending: issue 8: header and every control on fragment_driver */ }
fun MainActivity.handleIncomingRideAlert(rideObj: JSONObject) { /* pending: issue 8 */ }
fun MainActivity.listenToCaptainActiveTrip(rideId: String) { /* pending: issue 8 */ }
fun MainActivity.advanceCaptainTripStage() { /* pending: issue 8 */ }
fun MainActivity.startTripWithVerifiedOtp(rideId: String, enteredOtp: String) { /* pending: issue 8 */ }
fun MainActivity.resetCaptainToIdle() { /* pending: issue 8 */ }
fun MainActivity.showCaptainTripsHistoryDialog() { /* pending: issue 8 */ }
fun MainActivity.openCaptainWallet() { /* pending: issue 8 */ }
internal fun handleOtpDialogClick(activity: MainActivity, checkText: String, dialog: AlertDialog, rideId: String, finalExpectedOtp: String, view: View) { /* pending: issue 8 */ }
internal fun onMeterDialogConfirm(vehicleCost: EditText, totalKmEarned: EditText, activity: MainActivity, requiresMeter: Boolean, confirmOtpCallback: Ref.ObjectRef<*>, displayOtpCallback: Ref.ObjectRef<*>, startTripCallback: Ref.ObjectRef<*>, hostActivity: MainActivity, dialog: DialogInterface, which: Int) { /* pending: issue 8 */ }
internal fun onWaitDialogConfirm(totalKmEarned: EditText, activity: MainActivity, serverWaitReached: Ref.BooleanRef, hostActivity: MainActivity, startTripCallback: kotlin.jvm.functions.Function0<*>, dialog: DialogInterface, which: Int) { /* pending: issue 8 */ }
internal fun onTripStartFailure(expectedOtp: String, tripStartedTs: Long, activity: MainActivity, driverId: String, e: Exception) { /* pending: issue 8 */ }
internal fun runTripCompletionTask(expectedOtp: String, rideId: String, amountCollected: String, activity: MainActivity, completedTs: Long, birdResult: String, scootyResult: String, motoResult: String) { /* pending: issue 8 */ }
internal fun onRideDataSaveFailure(birdResult: String, rideId: String, activity: MainActivity, amountCollected: String, scootyResult: String, rideData: HashMap<String, Any?>, e: Exception) { /* pending: issue 8 */ }
