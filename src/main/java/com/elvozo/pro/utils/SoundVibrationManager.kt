/*
 * Plays alert vibrations and ringtones, posts notifications on one of three channels, and plays a
 * ringback tone for outgoing calls. Constructing the manager picks the platform vibrator and
 * registers the channels. After that, triggerAlert maps an AlertType to a vibration pattern, a
 * ringtone kind, a channel and an icon before posting. The alert MediaPlayer and the ringback
 * ToneGenerator are held in separate fields, and stopSound releases both. So a looping
 * incoming-ride ringtone or ringback keeps playing until stopAlert, stopSound or
 * stopOutgoingRingback is called.
 */
package com.elvozo.pro.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.app.NotificationCompat
import com.elvozo.pro.MainActivity

/**
 * Centralized Sound, Vibration, and Push Notification Channels Manager.
 *
 * Registers three separate Android Notification Channels:
 *   1. 🚨 CHANNEL_HIGH_ALERTS (IMPORTANCE_HIGH): Incoming rides, waiting warnings and safety alerts
 *   2. 🏍️ CHANNEL_TRIP_UPDATES (IMPORTANCE_DEFAULT): Trip status & progress updates
 *   3. 💳 CHANNEL_WALLET_BILLS (IMPORTANCE_DEFAULT): Payment collected alerts & subscription renewals
 */
class SoundVibrationManager(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var outgoingTone: ToneGenerator? = null

    companion object {
        const val CHANNEL_HIGH_ALERTS = "elvozo_channel_high_alerts"
        const val CHANNEL_TRIP_UPDATES = "elvozo_channel_trip_updates"
        const val CHANNEL_WALLET_BILLS = "elvozo_channel_wallet_bills"
    }

    init {
        // API 31 and later reach the vibrator through VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vm.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        createNotificationChannels()
    }

    /**
     * Register required notification channels on Android 8.0+ (API 26+).
     */
    private fun createNotificationChannels() {
        // Channels exist only on API 26 and later; on older devices, the priority set in
        // triggerAlert decides how the notification is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        // 1. Critical High Alerts Channel
        val highAlertsChannel = NotificationChannel(
            CHANNEL_HIGH_ALERTS,
            "🚨 Critical Ride & Safety Alerts",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Incoming rides, 5-minute cancellation warnings and critical safety alerts"
            enableVibration(true)
            // The first value is the delay before vibrating, and the values after it alternate on
            // and off, so this gives three 500 ms buzzes separated by 200 ms pauses.
            vibrationPattern = longArrayOf(0, 500, 200, 500, 200, 500)
        }

        // 2. Trip Progress State Updates Channel
        val tripUpdatesChannel = NotificationChannel(
            CHANNEL_TRIP_UPDATES,
            "🏍️ Trip Progress Updates",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Realtime status when Captain accepts, arrives, starts or completes trip"
            enableVibration(true)
            vibrationPattern = longArrayOf(0, 250, 150, 250)
        }

        // 3. Wallet & Bills Alerts Channel
        val walletBillsChannel = NotificationChannel(
            CHANNEL_WALLET_BILLS,
            "💳 Wallet & Subscription Alerts",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Payment receipts, negative balance settlement and pass expiry notifications"
            enableVibration(true)
        }

        // Registering an ID that already exists updates only the channel's name and description,
        // so changes to importance or vibration here do not reach installed channels.
        notificationManager.createNotificationChannels(listOf(highAlertsChannel, tripUpdatesChannel, walletBillsChannel))
    }

    /**
     * Triggers standard Android Push Notification along with vibrate & audio triggers.
     */
    fun triggerAlert(
        type: AlertType,
        title: String,
        message: String,
        isSoundEnabled: Boolean = true,
        isVibEnabled: Boolean = true
    ) {
        // 1. Vibration pattern matching the alert type
        if (isVibEnabled) {
            playVibration(type)
        }

        // 2. Ringtone sound matching the alert type
        if (isSoundEnabled) {
            playRingtoneSound(type)
        }

        // 3. Post the notification on the channel and with the icon for the alert type
        val channelId = when (type) {
            // WAITING_WARNING_5MIN goes on the high-alert channel, but it gets the reminder icon
            // rather than the alert icon.
            AlertType.INCOMING_RIDE, AlertType.INCOMING_BOOKING, AlertType.INCOMING_CALL,
                AlertType.WAITING_WARNING_5MIN -> CHANNEL_HIGH_ALERTS

            AlertType.PAYMENT_RECEIVED, AlertType.SUBSCRIPTION_EXPIRY -> CHANNEL_WALLET_BILLS

            else -> CHANNEL_TRIP_UPDATES
        }

        // Intent to open Main Activity from notification click
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Using the type's ordinal as the request code gives each alert type its own
        // PendingIntent. FLAG_UPDATE_CURRENT reuses that slot for repeats of the same type, and
        // FLAG_IMMUTABLE is required on API 31 and later.
        val pendingIntent = PendingIntent.getActivity(
            context,
            type.ordinal,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val iconResId = when (type) {
            AlertType.INCOMING_RIDE, AlertType.INCOMING_BOOKING, AlertType.INCOMING_CALL ->
                android.R.drawable.ic_dialog_alert

            AlertType.BOOKING_ACCEPTED, AlertType.RIDE_STARTED ->
                android.R.drawable.stat_sys_upload

            AlertType.BOOKING_REJECTED, AlertType.CUSTOMER_CANCELLED, AlertType.RIDER_CANCELLED ->
                android.R.drawable.ic_delete

            AlertType.SUBSCRIPTION_EXPIRY ->
                android.R.drawable.ic_lock_idle_alarm

            AlertType.WAITING_WARNING_5MIN, AlertType.WAITING_CHARGE ->
                android.R.drawable.ic_popup_reminder

            AlertType.CHAT_MESSAGE ->
                android.R.drawable.stat_notify_chat

            else -> android.R.drawable.stat_notify_chat
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(iconResId)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(
                if (channelId == CHANNEL_HIGH_ALERTS) NotificationCompat.PRIORITY_MAX
                else NotificationCompat.PRIORITY_DEFAULT
            )
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // The ID depends only on the type, so a new alert of the same type replaces the earlier
        // one; for example, ordinal 2 always posts as 1002.
        val notifId = type.ordinal + 1000
        notificationManager.notify(notifId, notificationBuilder.build())
    }

    /**
     * Plays incoming ride request loop alarm.
     */
    fun startAlert() {
        // With the default flags, the incoming-ride ringtone plays as an alarm and loops, so the
        // caller must later call stopAlert.
        triggerAlert(AlertType.INCOMING_RIDE, "🚨 New Ride Offer", "Incoming bike taxi request")
    }

    /**
     * Stops any playing alert sound or ringback tone.
     */
    fun stopAlert() {
        stopSound()
    }

    private fun playVibration(type: AlertType) {
        try {
            val pattern = when (type) {
                AlertType.INCOMING_RIDE, AlertType.INCOMING_BOOKING, AlertType.INCOMING_CALL -> {
                    // Three 700 ms pulses with 300 ms gaps; the waiting warning uses two longer
                    // 1000 ms pulses, and cancellations use two shorter 400 ms pulses.
                    longArrayOf(0, 700, 300, 700, 300, 700)
                }

                AlertType.WAITING_WARNING_5MIN -> {
                    longArrayOf(0, 1000, 400, 1000)
                }

                AlertType.BOOKING_REJECTED, AlertType.CUSTOMER_CANCELLED, AlertType.RIDER_CANCELLED -> {
                    longArrayOf(0, 400, 200, 400)
                }

                else -> {
                    longArrayOf(0, 200, 100, 200)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A repeat index of -1 plays the waveform once instead of looping it.
                vibrator?.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(pattern, -1)
            }
        } catch (e: Exception) {
            // Vibration failures are ignored
        }
    }

    private fun playRingtoneSound(type: AlertType) {
        try {
            // Only the alert player is replaced; an outgoing call's ringback keeps playing.
            mediaPlayer?.release()
            mediaPlayer = null
            val uriType = when (type) {
                AlertType.INCOMING_RIDE, AlertType.INCOMING_BOOKING, AlertType.INCOMING_CALL ->
                    RingtoneManager.TYPE_RINGTONE

                AlertType.WAITING_WARNING_5MIN ->
                    RingtoneManager.TYPE_ALARM

                else -> RingtoneManager.TYPE_NOTIFICATION
            }
            // getDefaultUri can return null when no default sound is set, and the alert then runs
            // without sound; the previous player has already been released.
            val alertSoundUri: Uri = RingtoneManager.getDefaultUri(uriType) ?: return

            // Only the incoming types use alarm usage; alarm usage also sets looping below.
            val usageType = if (type == AlertType.INCOMING_RIDE || type == AlertType.INCOMING_BOOKING || type == AlertType.INCOMING_CALL) {
                AudioAttributes.USAGE_ALARM
            } else {
                AudioAttributes.USAGE_NOTIFICATION
            }

            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(context, alertSoundUri)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(usageType)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                // A looping incoming alert keeps ringing until stopSound releases the player.
                isLooping = (usageType == AudioAttributes.USAGE_ALARM)
                // This prepares synchronously, which blocks the calling thread until the ringtone
                // source is ready.
                prepare()
                start()
            }
        } catch (e: Exception) {
            // A player that failed to set up is released; the alert still vibrates and notifies
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Stops the alert player and then the ringback tone, so one call silences everything this
     * class plays.
     */
    fun stopSound() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
        }
        // This runs outside the try block, so the ringback still stops if stopping the player
        // throws.
        stopOutgoingRingback()
    }

    /**
     * Plays the classic phone ringback tone ("RRRRRRR") for the caller
     */
    fun startOutgoingRingback() {
        try {
            // Releases any earlier generator first, so only one ToneGenerator is held at a time.
            stopOutgoingRingback()
            // Volume 70 on the 0–100 scale, on the voice-call stream so it sounds like a call.
            outgoingTone = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70)
            // Plays until stopOutgoingRingback() is called
            outgoingTone?.startTone(ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK)
        } catch (e: Exception) { }
    }

    fun stopOutgoingRingback() {
        try {
            outgoingTone?.stopTone()
            outgoingTone?.release()
            outgoingTone = null
        } catch (e: Exception) { }
    }
}
