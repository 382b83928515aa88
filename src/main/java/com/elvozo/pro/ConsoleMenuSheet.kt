/*
 * Builds the bottom-sheet menu and the small dialogs it opens. The SOS dialog opens the dialer,
 * and the profile editor feeds saveProfile. saveProfile writes the name and phone to preferences
 * and, when there is a user id, to Firestore, then refreshes the rider profile card.
 */
package com.elvozo.pro

import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.elvozo.pro.databinding.SheetConsoleMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions

/** sheet_console_menu: mode cards, history, wallet, bids, SOS, profile, copy id, sign out. */
fun MainActivity.showConsoleMenuSheet() {
    val sheet = BottomSheetDialog(this)
    val s = SheetConsoleMenuBinding.inflate(layoutInflater)
    sheet.setContentView(s.root)
    s.tvMenuUserAvatar.initialOf(userName)
    s.tvMenuUserName.text = userName
    s.tvMenuUserPhone.text = userPhone.ifEmpty { "-" }
    s.tvMenuUserId.text = "ID $userId"
    // Each menu action dismisses the sheet before running, so any dialog or screen it opens is not
    // layered under the sheet.
    fun item(v: View, action: () -> Unit) = v.setOnClickListener { sheet.dismiss(); action() }
    item(s.cardMenuRider) { showMode("RIDER") }
    item(s.cardMenuCaptain) { showMode("CAPTAIN") }
    item(s.cardMenuConsole) { showMode("ADMIN") }
    item(s.cardMenuHistory) { showMyRides() }
    item(s.cardMenuWallet) { openCaptainWallet() }
    item(s.cardMenuBids) { showLiveBidsSheet() }
    item(s.cardMenuSos) { confirmSos() }
    item(s.btnMenuEditProfile) { showEditProfileDialog() }
    item(s.btnMenuSignOut) { signOut() }
    // Copy id is wired directly rather than through item, so the sheet stays open after copying.
    s.btnMenuCopyId.setOnClickListener { copyUserId() }
    s.btnMenuClose.setOnClickListener { sheet.dismiss() }
    sheet.show()
}

/**
 * ACTION_DIAL only opens the dialer with 112 filled in, so the user still places the call and no
 * call permission is needed.
 */
fun MainActivity.confirmSos() {
    AlertDialog.Builder(this)
        .setTitle("🚨 SOS Emergency")
        .setMessage("Call the emergency number 112 now?")
        .setPositiveButton("Call 112") { _, _ -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:112"))) }
        .setNegativeButton("Cancel", null)
        .show()
}

/**
 * The fields start with the current values, and blank entries are handled in saveProfile.
 */
fun MainActivity.showEditProfileDialog() {
    val etName = EditText(this).apply { hint = "Name"; setText(userName) }
    val etPhone = EditText(this).apply { hint = "Phone"; inputType = InputType.TYPE_CLASS_PHONE; setText(userPhone) }
    val box = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0)
        addView(etName)
        addView(etPhone)
    }
    AlertDialog.Builder(this)
        .setTitle("✏️ Edit profile")
        .setView(box)
        .setPositiveButton("Save") { _, _ -> saveProfile(etName.text.toString().trim(), etPhone.text.toString().trim()) }
        .setNegativeButton("Cancel", null)
        .show()
}

/** A blank field keeps its old value; the rest goes to preferences, users/{uid} and the role's document. */
fun MainActivity.saveProfile(name: String, phone: String) {
    // A trimmed blank entry keeps the old value: "  " as a name leaves userName unchanged.
    userName = name.ifEmpty { userName }
    userPhone = phone.ifEmpty { userPhone }
    // Any role other than CAPTAIN, including ADMIN, is saved under the rider keys and collection.
    val role = if (userRole == "CAPTAIN") "captain" else "rider"
    PreferenceManager.getDefaultSharedPreferences(this).edit()
        .putString("user_name", userName).putString("user_phone", userPhone)
        .putString("${role}_name", userName).putString("${role}_phone", userPhone).apply()
    // Without a user id only the preferences are updated.
    if (userId.isNotEmpty()) {
        val fields = hashMapOf("name" to userName, "phone" to userPhone, "updatedAt" to Timestamp.now())
        firestore.collection("users").document(userId).set(fields, SetOptions.merge())
        // The collection is the role plus "s", captains or riders. Merge leaves the document's
        // other fields in place.
        firestore.collection("${role}s").document(userId).set(fields, SetOptions.merge())
    }
    // The rider card is refreshed even for a captain, since it is the view that shows the profile.
    showCustomerProfile()
    Toast.makeText(this, "Profile updated ✓", Toast.LENGTH_SHORT).show()
}
