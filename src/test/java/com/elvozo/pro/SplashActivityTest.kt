/*
 * Checks which screen SplashActivity opens. With no stored flag and no Firebase user it opens
 * AuthActivity; a stored sign-in from TestSupport.signIn or a FirebaseAuth user leads to
 * MainActivity. nextAfterSplash builds the splash, advances the main looper by 1100 ms, requires
 * the splash to be finishing and returns the intent it started.
 */
package com.elvozo.pro

import android.content.Intent
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun nextAfterSplash(): Intent {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances the looper clock by 1100 ms, and the isFinishing check below confirms the
        // splash has handed off by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(controller.get().isFinishing)
        // Returns the intent recorded by the shadow, which the assertions then match against the
        // expected activity class name.
        return shadowOf(controller.get()).nextStartedActivity
    }

    @Test
    fun signedOutOpensAuth() {
        // Clearing default preferences removes any stored sign-in flag left over from another
        // test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        FirebaseAuth.getInstance().signOut()
        assertEquals(AuthActivity::class.java.name, nextAfterSplash().component?.className)
    }

    @Test
    fun storedFlagOpensMain() {
        TestSupport.signIn("RIDER", "rider_splash")
        assertEquals(MainActivity::class.java.name, nextAfterSplash().component?.className)
    }

    @Test
    fun firebaseUserWithoutStoredFlagOpensMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        FirebaseAuth.getInstance().signInAnonymously()
        try {
            assertEquals(MainActivity::class.java.name, nextAfterSplash().component?.className)
        } finally {
            // Signing out in finally keeps the anonymous user from reaching later tests, even when
            // the assertion fails.
            FirebaseAuth.getInstance().signOut()
        }
    }
}
