package com.elvozo.pro

import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.firebase.firestore.SetOptions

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

fun MainActivity.editCustomerProfile() {
    val name = EditText(this).apply { setText(userName); hint = "Name" }
    val phone = EditText(this).apply { setText(userPhone); hint = "Phone"; inputType = InputType.TYPE_CLASS_PHONE }
    val form = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0)
        addView(name)
        addView(phone)
    }
    AlertDialog.Builder(this)
        .setTitle("Edit profile")
        .setView(form)
        .setPositiveButton("Save") { _, _ ->
            userName = name.text.toString().trim().ifEmpty { userName }
            userPhone = phone.text.toString().trim()
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("user_name", userName).putString("user_phone", userPhone)
                .putString("rider_name", userName).putString("rider_phone", userPhone).apply()
            val fields = hashMapOf<String, Any>("name" to userName, "phone" to userPhone)
            if (userId.isNotEmpty()) {
                firestore.collection("users").document(userId).set(fields, SetOptions.merge())
                firestore.collection("riders").document(userId).set(fields, SetOptions.merge())
            }
            showCustomerProfile()
        }
        .setNegativeButton("Cancel", null)
        .show()
}
