package com.elvozo.pro

import android.os.Looper
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared steps of the Robolectric tests: a stored sign-in, the app started, the loopers run. */
object TestSupport {
    /** The realtime stand-in that .ci/run starts (stubs/server). */
    val serverUrl: String = System.getenv("ELVOZO_SERVER_URL") ?: "http://127.0.0.1:3000"

    /** Stores a profile as AuthActivity does, pointing the app at the stand-in server. */
    fun signIn(role: String, uid: String, name: String = "Test $role", phone: String = "+919000000001") {
        val edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("is_logged_in", true)
            .putString("user_id", uid)
            .putString("user_name", name)
            .putString("user_phone", phone)
            .putString("user_role", role)
            .putString("current_session_id", "sess_$uid")
            .putString("server_url", serverUrl)
        if (role == "CAPTAIN") {
            edit.putString("captain_id", uid).putString("unique_captain_id", uid).putString("captain_name", name)
                .putString("captain_phone", phone).putString("captain_plate", "WB 01 T 1234")
                .putString("captain_model", "Test Bike").putString("captain_bike_info", "Test Bike • WB 01 T 1234")
        } else {
            edit.putString("unique_rider_id", uid).putString("rider_name", name).putString("rider_phone", phone)
        }
        edit.commit()
    }

    fun startMain(role: String = "RIDER", uid: String = "rider_${System.nanoTime()}"): ActivityController<MainActivity> {
        signIn(role, uid)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (work on IO threads posts back to it). */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
