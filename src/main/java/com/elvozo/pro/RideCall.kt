/*
 * Runs an in-app voice call about the current trip over the realtime socket. One side calls
 * startRideCall; the other gets onSocketCallIncoming and accepts or declines. Each side enters
 * beginVoiceCall, the callee on Accept and the caller on the accepted event, which streams the
 * microphone as raw 16-bit mono PCM while incoming chunks are played on a lazily built AudioTrack.
 * isCallActive and callDialog are the shared state: the call events are ignored when they name
 * another ride, and finishRideCall clears both and releases the audio.
 */
package com.elvozo.pro

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.AlertType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Sample rate in Hz for both recording and playback; at 16-bit mono that is 32000 bytes a second.
 */
private const val VOICE_RATE = 16000

/**
 * The captain's peer is the passenger and the rider's is the captain; a blank name falls back to
 * the role.
 */
private val MainActivity.callPeerName: String
    get() = (if (currentMode == "CAPTAIN") currentPassengerName else assignedCaptainName)
        .ifEmpty { if (currentMode == "CAPTAIN") "Passenger" else "Captain" }

private fun MainActivity.showCallDialog(rideId: String, message: String) {
    // Any earlier call dialog is closed first, so only one is shown at a time.
    callDialog?.dismiss()
    callDialog = AlertDialog.Builder(this)
        .setTitle("📞 In-app call")
        .setMessage(message)
        .setCancelable(false)
        .setNegativeButton("End Call") { _, _ ->
            SocketManager.sendCallEnd(rideId)
            // The peer is told first, then the call is ended locally.
            finishRideCall()
        }
        .show()
}

/** Calls the other party of the trip over the realtime server; the ringback plays until they answer. */
fun MainActivity.startRideCall() {
    // The ride the call is about; with none the call is refused before anything is sent.
    val rideId = tripRideId
    if (rideId.isEmpty()) {
        Toast.makeText(this, "No active ride to call about", Toast.LENGTH_SHORT).show()
        return
    }
    val captain = currentMode == "CAPTAIN"
    // Sends this side's role, name and phone, plus the peer's id and role, chosen by the current
    // mode.
    SocketManager.sendCallInitiate(rideId, if (captain) "CAPTAIN" else "RIDER", userName, userPhone,
        if (captain) currentPassengerId else assignedCaptainId, if (captain) "RIDER" else "CAPTAIN")
    soundVibrationManager.startOutgoingRingback()
    showCallDialog(rideId, "Calling $callPeerName…")
}

fun MainActivity.onSocketCallIncoming(json: JSONObject) {
    val rideId = json.optString("rideId")
    // A call about any other ride, or one with no rideId, is ignored.
    if (rideId.isEmpty() || rideId != tripRideId) return
    val caller = json.optString("callerName").ifEmpty { callPeerName }
    tripAlert(AlertType.INCOMING_CALL, "📞 Incoming call", "$caller is calling about your ride")
    callDialog?.dismiss()
    callDialog = AlertDialog.Builder(this)
        .setTitle("📞 Incoming call")
        .setMessage("$caller is calling about your ride")
        .setCancelable(false)
        .setPositiveButton("Accept") { _, _ ->
            soundVibrationManager.stopSound()
            SocketManager.sendCallAccept(rideId)
            // The ride document records that the call was accepted, alongside the socket event.
            firestore.collection("rides").document(rideId).update("callStatus", "CALL_ACCEPTED")
                .addOnSuccessListener(onCallAcceptedSuccess)
            beginVoiceCall(rideId, caller)
        }
        .setNegativeButton("Decline") { _, _ ->
            soundVibrationManager.stopSound()
            SocketManager.sendCallEnd(rideId)
            // Declining closes the dialog without finishRideCall, so callDialog is null and a
            // later end event for this ride is ignored.
            callDialog = null
        }
        .show()
}

fun MainActivity.onSocketCallAccepted(json: JSONObject) {
    val rideId = json.optString("rideId")
    // The side that already began the call ignores the accepted event, so the microphone is not
    // started twice.
    if (rideId.isEmpty() || rideId != tripRideId || isCallActive) return
    beginVoiceCall(rideId, callPeerName)
}

fun MainActivity.onSocketCallEnded(json: JSONObject) {
    // Only acts while a call dialog is showing, so an end event after a decline shows no toast.
    if (json.optString("rideId") != tripRideId || callDialog == null) return
    finishRideCall()
    Toast.makeText(this, "📞 Call ended", Toast.LENGTH_SHORT).show()
}

/** Voice from the other party (on the socket's thread), played while the call is up. */
fun MainActivity.onSocketVoiceStream(bytes: ByteArray) {
    if (!isCallActive) return
    try {
        // The track is built on the first chunk; its buffer is the larger of the platform minimum
        // and that chunk's size.
        val track = voiceTrack ?: AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(AudioFormat.Builder().setSampleRate(VOICE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
            .setBufferSizeInBytes(maxOf(AudioTrack.getMinBufferSize(VOICE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), bytes.size))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build().also { it.play(); voiceTrack = it }
        // In stream mode write blocks until the chunk is queued, so playback holds up the socket's
        // thread.
        track.write(bytes, 0, bytes.size)
    } catch (e: Exception) {
        Log.w("ElvoZo", "Voice playback failed: ${e.message}")
    }
}

/** The call is up: the ringback stops and the microphone streams to the other party. */
private fun MainActivity.beginVoiceCall(rideId: String, peer: String) {
    isCallActive = true
    soundVibrationManager.stopOutgoingRingback()
    showCallDialog(rideId, "🔊 On call with $peer")
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) streamMicrophone(rideId)
    else micPermission.launch(Manifest.permission.RECORD_AUDIO)
}

/** Streams the microphone to the other party while the call lasts. */
internal fun MainActivity.streamMicrophone(rideId: String) {
    // Any earlier recording job is cancelled, so only one loop sends audio.
    voiceRecordJob?.cancel()
    voiceRecordJob = lifecycleScope.launch(Dispatchers.IO) {
        var rec: AudioRecord? = null
        try {
            // At least 2048 bytes, which is 1024 samples or 64 ms at 16 kHz.
            val size = maxOf(AudioRecord.getMinBufferSize(VOICE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048)
            rec = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, VOICE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            rec.startRecording()
            val buf = ByteArray(size)
            // Ends when the job is cancelled or the call is over, whichever comes first.
            while (isActive && isCallActive) {
                val n = rec.read(buf, 0, size)
                // A negative count is an AudioRecord error code, which ends the loop.
                if (n < 0) break
                // A copy of just the bytes read is sent, so the next read cannot overwrite the
                // chunk in flight.
                if (n > 0) SocketManager.sendVoiceStream(rideId, buf.copyOf(n))
            }
        } catch (e: Exception) {
            Log.w("ElvoZo", "Microphone unavailable: ${e.message}")
        } finally {
            // stop can throw when recording never started; release still runs.
            try { rec?.stop() } catch (e: Exception) { }
            rec?.release()
        }
    }
}

/**
 * Ends the call on this side only; the callers send the socket end event themselves.
 */
internal fun MainActivity.finishRideCall() {
    isCallActive = false
    voiceRecordJob?.cancel()
    // The field is cleared before the track is stopped and released, so no later write finds the
    // released track; new chunks are already dropped because isCallActive is false.
    voiceTrack?.let { t -> voiceTrack = null; try { t.stop() } catch (e: Exception) { }; t.release() }
    soundVibrationManager.stopSound() // the ringback, or an incoming call's ring when the caller hangs up first
    callDialog?.dismiss()
    callDialog = null
}
