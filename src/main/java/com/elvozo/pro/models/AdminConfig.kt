/*
 * Holds admin-tuned ride settings for waiting charges, cancellation warnings, search radius, fare
 * negotiation and notifications, each with a default. fromJsonObject builds an instance from
 * camelCase JSON keys. saveToPreferences writes it to default SharedPreferences under cfg_ keys,
 * and loadFromPreferences reads those keys back. The same defaults appear in the constructor, the
 * preference reads and the JSON reads, so a changed default must be changed in all three places.
 */
package com.elvozo.pro.models

import android.content.Context
import androidx.preference.PreferenceManager
import org.json.JSONObject

/**
 * Properties are var, so a loaded instance can be edited and then saved again with
 * saveToPreferences.
 */
data class AdminConfig(
    var freeWaitingMinutes: Int = 3,
    var cancellationWarningThresholdMinutes: Int = 5,
    var customerWaitingRatePerMinute: Double = 4.0,
    var riderWaitingRatePerMinute: Double = 3.0,
    var companyWaitingCommissionPerMinute: Double = 1.0,
    var nearbySearchRadiusKm: Double = 10.0,
    var negotiationMinFare: Double = 20.0,
    var negotiationMaxIncrement: Double = 100.0,
    var extraFarePermitted: Boolean = true,
    var notificationSoundEnabled: Boolean = true,
    var notificationVibrationEnabled: Boolean = true
) {
    fun saveToPreferences(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Inside this block the receiver is the Editor, so the bare apply() below is Editor.apply.
        // It updates the in-memory values at once and writes to disk in the background.
        prefs.edit().apply {
            putInt("cfg_free_waiting_mins", freeWaitingMinutes)
            putInt("cfg_cancel_warning_mins", cancellationWarningThresholdMinutes)
            // Doubles are stored as floats, so precision drops: 4.1 saved and loaded back becomes
            // about 4.0999999046.
            putFloat("cfg_cust_waiting_rate", customerWaitingRatePerMinute.toFloat())
            putFloat("cfg_rider_waiting_rate", riderWaitingRatePerMinute.toFloat())
            putFloat("cfg_company_waiting_comm", companyWaitingCommissionPerMinute.toFloat())
            putFloat("cfg_nearby_radius_km", nearbySearchRadiusKm.toFloat())
            putFloat("cfg_negotiation_min_fare", negotiationMinFare.toFloat())
            putFloat("cfg_negotiation_max_increment", negotiationMaxIncrement.toFloat())
            putBoolean("cfg_extra_fare_permitted", extraFarePermitted)
            putBoolean("cfg_sound_enabled", notificationSoundEnabled)
            putBoolean("cfg_vibration_enabled", notificationVibrationEnabled)
            apply()
        }
    }

    companion object {
        /**
         * Missing keys give the same defaults as the constructor; a key stored under another type
         * makes its typed getter throw ClassCastException.
         */
        fun loadFromPreferences(context: Context): AdminConfig {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return AdminConfig(
                freeWaitingMinutes = prefs.getInt("cfg_free_waiting_mins", 3),
                cancellationWarningThresholdMinutes = prefs.getInt("cfg_cancel_warning_mins", 5),
                customerWaitingRatePerMinute = prefs.getFloat("cfg_cust_waiting_rate", 4.0f).toDouble(),
                riderWaitingRatePerMinute = prefs.getFloat("cfg_rider_waiting_rate", 3.0f).toDouble(),
                companyWaitingCommissionPerMinute = prefs.getFloat("cfg_company_waiting_comm", 1.0f).toDouble(),
                nearbySearchRadiusKm = prefs.getFloat("cfg_nearby_radius_km", 10.0f).toDouble(),
                negotiationMinFare = prefs.getFloat("cfg_negotiation_min_fare", 20.0f).toDouble(),
                negotiationMaxIncrement = prefs.getFloat("cfg_negotiation_max_increment", 100.0f).toDouble(),
                extraFarePermitted = prefs.getBoolean("cfg_extra_fare_permitted", true),
                notificationSoundEnabled = prefs.getBoolean("cfg_sound_enabled", true),
                notificationVibrationEnabled = prefs.getBoolean("cfg_vibration_enabled", true)
            )
        }

        /**
         * The opt getters do not throw on absent keys. A missing or non-numeric value takes the
         * fallback, a numeric string such as "5" is converted, and optInt truncates 3.7 to 3.
         */
        fun fromJsonObject(json: JSONObject): AdminConfig {
            return AdminConfig(
                freeWaitingMinutes = json.optInt("freeWaitingMinutes", 3),
                cancellationWarningThresholdMinutes = json.optInt("cancellationWarningThresholdMinutes", 5),
                customerWaitingRatePerMinute = json.optDouble("customerWaitingRatePerMinute", 4.0),
                riderWaitingRatePerMinute = json.optDouble("riderWaitingRatePerMinute", 3.0),
                companyWaitingCommissionPerMinute = json.optDouble("companyWaitingCommissionPerMinute", 1.0),
                nearbySearchRadiusKm = json.optDouble("nearbySearchRadiusKm", 10.0),
                negotiationMinFare = json.optDouble("negotiationMinFare", 20.0),
                negotiationMaxIncrement = json.optDouble("negotiationMaxIncrement", 100.0),
                extraFarePermitted = json.optBoolean("extraFarePermitted", true),
                notificationSoundEnabled = json.optBoolean("notificationSoundEnabled", true),
                notificationVibrationEnabled = json.optBoolean("notificationVibrationEnabled", true)
            )
        }
    }
}
