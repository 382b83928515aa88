/*
 * Clears preferences, signs out, and signs in with the role from the elvozo.role system property
 * when it is set. It then lets the splash hand off and builds the activity it started from that
 * same intent. The visible texts are printed twice, once while the splash shows and once for the
 * next screen, one per line. visibleTexts walks the view tree depth-first, skips anything not
 * VISIBLE along with its whole subtree, drops blank texts and wraps clickable TextViews in
 * brackets.
 */
package com.elvozo.pro

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start: launches SplashActivity under Robolectric, follows it to the screen it opens
 * and prints what that screen shows. `-Delvozo.role=RIDER|CAPTAIN` starts signed in with that role.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().clear().commit()
        FirebaseAuth.getInstance().signOut()
        // The user id and display name are built from the role in lower case, for example
        // start_rider for RIDER.
        System.getProperty("elvozo.role")?.let { TestSupport.signIn(it, "start_${it.lowercase()}", "Demo ${it.lowercase()}") }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("== ${splash.javaClass.simpleName}: ${visibleTexts(splash.window.decorView)}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val next = shadowOf(splash).nextStartedActivity
        // Fails with this message if the splash started no activity.
        assertNotNull("SplashActivity opened no screen", next)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<out Activity>
        // Building the activity from the splash's own intent keeps its extras.
        val screen = Robolectric.buildActivity(cls, next).setup().get()
        TestSupport.idle()
        println("== ${cls.simpleName}:")
        visibleTexts(screen.window.decorView).forEach { println("   $it") }
    }

    private fun visibleTexts(v: View): List<String> = when {
        // A hidden or gone parent prunes all its children, even visible ones.
        v.visibility != View.VISIBLE -> emptyList()
        // Button extends TextView, so a clickable button label prints as [Label].
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() }?.let { if (v.isClickable) "[$it]" else it })
        v is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
