package com.elvozo.pro

/** Name, phone, avatar letter from the profile; the rating from riders/{uid}. */
fun MainActivity.showCustomerProfile() {
    val b = riderBinding ?: return
    b.tvCustomerNameDisplay.text = userName
    b.tvCustomerPhoneDisplay.text = userPhone.ifEmpty { "-" }
    b.tvCustomerAvatar.text = userName.trim().take(1).uppercase().ifEmpty { "R" }
    if (userId.isNotEmpty()) firestore.collection("riders").document(userId).get().addOnSuccessListener { doc ->
        doc.getString("rating")?.let { b.tvCustomerRatingDisplay.text = it }
    }
}
