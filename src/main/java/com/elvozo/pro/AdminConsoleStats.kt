package com.elvozo.pro

/**
 * Counts from Firestore: captains online, rides under way (ACCEPTED, ARRIVED or STARTED) and the
 * total fare of the COMPLETED rides.
 */
fun MainActivity.applyAdminConsoleStats() {
    firestore.collection("captains").whereEqualTo("isOnline", true).get().addOnSuccessListener { q ->
        adminBinding?.tvAdminOnlineCount?.text = q.size().toString()
    }
    firestore.collection("rides").get().addOnSuccessListener { q ->
        val byStatus = q.documents.groupBy { it.getString("status") }
        adminBinding?.tvAdminActiveTrips?.text = listOf("ACCEPTED", "ARRIVED", "STARTED").sumOf { byStatus[it]?.size ?: 0 }.toString()
        adminBinding?.tvAdminGmv?.text = "₹${byStatus["COMPLETED"].orEmpty().sumOf { it.getDouble("pricing.totalFare") ?: 0.0 }.toInt()}"
    }
}
