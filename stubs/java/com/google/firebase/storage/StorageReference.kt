// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase SDK): an
// object path, stored as the file <app files dir>/storage/<path>.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val segments: List<String>) {

    /** [pathString] is relative and may hold several '/'-separated parts; "." and ".." are refused. */
    fun child(pathString: String): StorageReference {
        val parts = pathString.split('/').filter { it.isNotEmpty() }
        require(parts.none { it == "." || it == ".." }) { "Invalid storage path: $pathString" }
        return StorageReference(segments + parts)
    }

    /**
     * Copies the bytes behind [uri] (read through the app's ContentResolver, so content:// and
     * file:// both work) into this object's file, replacing it. Done on the calling thread; the
     * returned task is already complete.
     */
    fun putFile(uri: Uri): UploadTask {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        try {
            val context = appContext()
            val target = objectFile(context)
            target.parentFile?.mkdirs()
            val partial = File(target.path + ".upload")
            val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("Cannot open $uri")
            input.use { from -> partial.outputStream().use { to -> from.copyTo(to) } }
            if (!partial.renameTo(target)) {
                partial.delete()
                throw FirebaseException("Could not store ${target.path}")
            }
            source.setResult(UploadTask.TaskSnapshot(this))
        } catch (e: FirebaseException) {
            source.setException(e)
        } catch (e: Exception) {
            source.setException(FirebaseException("An unknown error occurred uploading to /${path()}: ${e.message}", e))
        }
        return UploadTask(source.task)
    }

    /** A file:// Uri of the stored object; fails when nothing was uploaded to this path. */
    val downloadUrl: Task<Uri>
        get() = try {
            val file = objectFile(appContext())
            if (file.isFile) Tasks.forResult(Uri.fromFile(file))
            else Tasks.forException(FirebaseException("Object does not exist at location /${path()}."))
        } catch (e: FirebaseException) {
            Tasks.forException(e)
        }

    private fun path() = segments.joinToString("/")

    private fun objectFile(context: Context): File {
        if (segments.isEmpty()) throw FirebaseException("The bucket root is not an object; use child(path).")
        return File(File(context.filesDir, "storage"), path())
    }

    /** The stand-in's only way to the app's files: the context of the initialized default FirebaseApp. */
    private fun appContext(): Context = try {
        FirebaseApp.getInstance().applicationContext
    } catch (e: IllegalStateException) {
        throw FirebaseException("Firebase Storage needs the default FirebaseApp to be initialized " +
            "(FirebaseInitProvider or FirebaseApp.initializeApp(context)).", e)
    }

    override fun equals(other: Any?): Boolean = other is StorageReference && other.segments == segments
    override fun hashCode(): Int = segments.hashCode()
    override fun toString(): String = "gs://local/${path()}"
}
