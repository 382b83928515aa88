package com.elvozo.pro

import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.storage.FirebaseStorage

/** Shows the upload status in a small dialog and opens the image picker for the DL photo. */
fun MainActivity.startCaptainDocsUpload() {
    val tvStatus = TextView(this).apply {
        text = "📄 Choose a clear photo of your driving licence"
        setPadding(dpToPx(24), dpToPx(16), dpToPx(24), 0)
    }
    dlDocStatusView = tvStatus
    AlertDialog.Builder(this).setTitle("🪪 Captain Documents").setView(tvStatus).setPositiveButton("Close", null).show()
    dlPhotoPicker.launch("image/*")
}

/** Uploads the picked photo to captain_docs/{uid}/dl.jpg; DlUploadTaskHandler then stores its URL. */
internal fun MainActivity.uploadDlPhoto(uri: Uri) {
    val tvStatus = dlDocStatusView ?: TextView(this)
    tvStatus.text = "⏳ Uploading DL photo…"
    val ref = FirebaseStorage.getInstance().reference.child("captain_docs/$userId/dl.jpg")
    ref.putFile(uri)
        .addOnSuccessListener { DlUploadTaskHandler(ref, tvStatus, this, userId, this)(it) }
        .addOnFailureListener { tvStatus.text = "❌ Upload failed: ${it.message}" }
}
