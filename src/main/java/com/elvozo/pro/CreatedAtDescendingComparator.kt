package com.elvozo.pro

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Newest first. A missing createdAt counts as 0, so those documents sort last.
 */
class CreatedAtDescendingComparator : Comparator<DocumentSnapshot> {
    override fun compare(a: DocumentSnapshot, b: DocumentSnapshot): Int {
        // Reversed a and b for descending order comparison
        return compareValues(b.getTimestamp("createdAt")?.toDate()?.time ?: 0L, 
            a.getTimestamp("createdAt")?.toDate()?.time ?: 0L)
    }
}
