package com.elvozo.pro

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Elements are cast unchecked to DocumentSnapshot. A missing createdAt counts as 0, so those
 * documents sort last.
 */
class CreatedAtDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val docA = a as DocumentSnapshot
        val docB = b as DocumentSnapshot
        // Reversed a and b for descending order comparison
        return compareValues(docB.getTimestamp("createdAt")?.toDate()?.time ?: 0L, 
            docA.getTimestamp("createdAt")?.toDate()?.time ?: 0L)
    }
}
