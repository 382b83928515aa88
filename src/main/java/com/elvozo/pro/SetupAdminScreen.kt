/*
 * Sets up the admin screen. The auto-dispatch switch reads and writes the admin_auto_dispatch
 * preference. Each of the two approve buttons keeps one PENDING captain's id, found by a Firestore
 * query, in its tag. approveCaptain reads that tag and sets that captain's status to APPROVED.
 */
package com.elvozo.pro

import android.widget.Button
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.google.firebase.Timestamp

/** Auto-dispatch switch kept in preferences; each approve button takes one PENDING captain from Firestore. */
fun MainActivity.setupAdminScreen() {
    val b = adminBinding ?: return
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    b.switchAdminAutoDispatch.isChecked = prefs.getBoolean("admin_auto_dispatch", false)
    b.switchAdminAutoDispatch.setOnCheckedChangeListener { _, on ->
        prefs.edit().putBoolean("admin_auto_dispatch", on).apply()
        Toast.makeText(this, if (on) "Auto dispatch ON" else "Auto dispatch OFF", Toast.LENGTH_SHORT).show()
    }
    val buttons = listOf(b.btnApproveDriver1, b.btnApproveDriver2)
    buttons.forEach { btn ->
        btn.isEnabled = false
        btn.setOnClickListener { approveCaptain(btn) }
    }
    firestore.collection("captains").whereEqualTo("status", "PENDING").get().addOnSuccessListener { snap ->
        buttons.forEachIndexed { i, btn ->
            val doc = snap.documents.getOrNull(i)
            btn.tag = doc?.id
            btn.isEnabled = doc != null
            btn.text = if (doc == null) "No pending captain" else "Approve ${doc.getString("name") ?: doc.id}"
        }
    }
}

private fun MainActivity.approveCaptain(btn: Button) {
    val captainId = btn.tag as? String ?: return
    // Disabled while the update runs so a second tap cannot repeat it; only a failure enables it
    // again.
    btn.isEnabled = false
    firestore.collection("captains").document(captainId)
        .update(mapOf("status" to "APPROVED", "updatedAt" to Timestamp.now()))
        .addOnSuccessListener {
            btn.text = "✓ Approved"
            Toast.makeText(this, "Captain approved ✓", Toast.LENGTH_SHORT).show()
        }
        .addOnFailureListener {
            btn.isEnabled = true
            Toast.makeText(this, "Approval failed: ${it.message}", Toast.LENGTH_SHORT).show()
        }
}
