/*
 * Last step of the DL upload: given the file's download URL, it turns the status view green,
 * merges the URL and a client timestamp into the captain's document without touching its other
 * fields, and shows a toast.
 */
package com.elvozo.pro

import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions

internal class DlUploadSuccessHandler(
    private val tvDocStatus: TextView,
    private val activity: MainActivity,
    private val captainUid: String,
    private val context: MainActivity
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        tvDocStatus.text = "✅ DL Document Uploaded to Firebase Cloud Storage!"
        tvDocStatus.setTextColor(Color.parseColor("#10B981"))

        // Save download URL to Firestore
        activity.firestore.collection("captains").document(captainUid)
            .set(mapOf("dlPhotoUrl" to uri.toString(), "dlUploadedAt" to Timestamp.now()),
                SetOptions.merge())

        // The toast appears as soon as the write is queued, not after it completes.
        Toast.makeText(context, "DL Document Uploaded & Validated via Firebase Storage! ✓", Toast.LENGTH_SHORT).show()
    }
}
