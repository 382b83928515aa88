/*
 * Shows a splash layout for one second, then opens MainActivity if a saved login flag or a current
 * Firebase user exists, and AuthActivity otherwise.
 */
package com.elvozo.pro

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        Handler(Looper.getMainLooper()).postDelayed({
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // Either source is enough, so the stored flag sends the user to the main screen even
            // when Firebase has no signed-in user.
            val isLoggedIn = prefs.getBoolean("is_logged_in", false) || FirebaseAuth.getInstance().currentUser != null
            if (isLoggedIn) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, AuthActivity::class.java))
            }
            finish()
        }, 1000)
    }
}
