// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore SDK): the
// process-wide entry point to the in-memory DocumentStore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val store = DocumentStore()

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, Paths.join(null, collectionPath, document = false))

    /**
     * Runs [updateFunction] on the calling thread and commits its writes atomically. When a
     * document it read changed before the commit, the function runs again (up to 5 times). An
     * exception thrown by the function fails the returned task with that exception, writing nothing.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        var lastError: Exception? = null
        repeat(MAX_TRANSACTION_ATTEMPTS) {
            val transaction = Transaction(this)
            val result = try {
                updateFunction.apply(transaction)
            } catch (e: Exception) {
                return Tasks.forException(e)
            }
            try {
                transaction.commit()
                return Tasks.forResult(result)
            } catch (e: FirebaseFirestoreException) {
                if (e.code != FirebaseFirestoreException.Code.ABORTED) return Tasks.forException(e)
                lastError = e
            }
        }
        return Tasks.forException(lastError!!)
    }

    companion object {
        private const val MAX_TRANSACTION_ATTEMPTS = 5
        private val INSTANCE = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = INSTANCE
    }
}
