/*
 * Runs when the DL file upload finishes: it ignores the snapshot, asks the storage reference for
 * its download URL and passes that URL to DlUploadSuccessHandler, forwarding the same view,
 * activity and uid.
 */
package com.elvozo.pro

import android.net.Uri
import android.widget.TextView
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

internal class DlUploadTaskHandler(
    private val storageRef: StorageReference,
    private val tvDocStatus: TextView,
    private val activity: MainActivity,
    private val captainUid: String,
    private val context: MainActivity
) : (UploadTask.TaskSnapshot) -> Unit {
    override fun invoke(it: UploadTask.TaskSnapshot) {
        val onDownloadSuccess = DlUploadSuccessHandler(tvDocStatus, activity, captainUid, context)
        storageRef.downloadUrl.addOnSuccessListener { uri: Uri -> onDownloadSuccess(uri) }
    }
}
