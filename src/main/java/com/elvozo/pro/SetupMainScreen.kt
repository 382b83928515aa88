/*
 * Wires the activity's shared chrome for both modes: the rider/captain switch and labels, the top
 * bar, the bottom tab bar and the side drawer. Each time the menu opens, fillSideDrawer loads the
 * drawer header from the profile and Firestore. Alerts pass through tripAlert and
 * recordNotification into the notifications list, which lights the badge; showNotificationsDialog
 * lists them and clears it. highlightNavTab colours the chosen tab emerald and the others
 * secondary.
 */
package com.elvozo.pro

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elvozo.pro.utils.AlertType

/** Wires the mode switch and labels, the top bar, the bottom bar and the side drawer. */
fun MainActivity.setupMainScreen() {
    // The switch's checked state after the click picks the mode: checked means CAPTAIN.
    binding.switchRiderCaptain.setOnClickListener {
        showMode(if (binding.switchRiderCaptain.isChecked) "CAPTAIN" else "RIDER")
    }
    binding.tvLabelRider.setOnClickListener { showMode("RIDER") }
    binding.tvLabelCaptain.setOnClickListener { showMode("CAPTAIN") }

    binding.btnTopMenu.setOnClickListener {
        fillSideDrawer()
        binding.drawerLayout.openDrawer(binding.sideDrawerContainer)
    }
    binding.btnTopNotification.setOnClickListener { showNotificationsDialog() }
    // Reflects alerts already recorded before setup.
    binding.viewNotificationBadge.visibility = if (notifications.isEmpty()) View.GONE else View.VISIBLE

    // Each tab is highlighted before its action runs.
    fun tab(tab: View, action: () -> Unit) = tab.setOnClickListener { highlightNavTab(tab); action() }
    tab(binding.navTabHome) { showMode(currentMode) }
    tab(binding.navTabMyRides) { showMyRides() }
    // The earnings tab opens the captain wallet in either mode.
    tab(binding.navTabEarnings) { openCaptainWallet() }
    tab(binding.navTabNotifications) { showNotificationsDialog() }
    tab(binding.navTabProfile) { showConsoleMenuSheet() }
    highlightNavTab(binding.navTabHome)

    val d = binding.sideNavDrawer
    // Drawer items close the drawer before acting; the theme and copy-id rows below leave it open.
    fun item(v: View, action: () -> Unit) = v.setOnClickListener {
        binding.drawerLayout.closeDrawer(binding.sideDrawerContainer)
        action()
    }
    item(d.navDrawerItemTrips) { showRideHistoryDialog() }
    item(d.navDrawerItemCaptainTrips) { showCaptainTripsHistoryDialog() }
    item(d.navDrawerItemBids) { showLiveBidsSheet() }
    item(d.navDrawerItemCaptainDocs) { startCaptainDocsUpload() }
    item(d.navDrawerItemCoupons) { showCouponsDialog() }
    item(d.navDrawerItemGoHome) { showSetDestinationDialog() }
    item(d.navDrawerItemHelp) { showHelpSupportDialog() }
    item(d.navDrawerItemRefer) { showReferEarnDialog() }
    item(d.navDrawerItemShareTrip) { shareActiveTrip() }
    item(d.navDrawerItemAppUpdate) { showAppUpdateDialog() }
    item(d.btnDrawerSwitchRole) { showMode(if (currentMode == "CAPTAIN") "RIDER" else "CAPTAIN") }
    item(d.btnDrawerSignOut) { signOut() }
    d.navDrawerItemTheme.setOnClickListener { toggleTheme() }
    d.btnDrawerCopyId.setOnClickListener { copyUserId() }
    d.tvDrawerThemeLabel.text = if (isNightModeOn()) "Theme: dark" else "Theme: light"
}

/** The ride history of the mode in use: the captain's trips or the rider's rides. */
fun MainActivity.showMyRides() {
    if (currentMode == "CAPTAIN") showCaptainTripsHistoryDialog() else showRideHistoryDialog()
}

fun MainActivity.highlightNavTab(tab: View) {
    val b = binding
    listOf(
        Triple(b.navTabHome, b.ivNavHome, b.tvNavHome),
        Triple(b.navTabMyRides, b.ivNavMyRides, b.tvNavMyRides),
        Triple(b.navTabEarnings, b.ivNavEarnings, b.tvNavEarnings),
        Triple(b.navTabNotifications, b.ivNavNotifications, b.tvNavNotifications),
        Triple(b.navTabProfile, b.ivNavProfile, b.tvNavProfile)
    ).forEach { (t, icon, label) ->
        val color = ContextCompat.getColor(this, if (t === tab) R.color.accent_emerald else R.color.text_secondary)
        icon.setTextColor(color)
        label.setTextColor(color)
    }
}

/** Fills the drawer header from the profile; rating, wallet and coupons come from the role's Firestore document. */
fun MainActivity.fillSideDrawer() {
    val d = binding.sideNavDrawer
    val captain = currentMode == "CAPTAIN"
    d.tvDrawerUserAvatar.initialOf(userName)
    d.tvDrawerUserName.text = userName
    d.tvDrawerUserPhone.text = userPhone.ifEmpty { "-" }
    d.tvDrawerUserIdBadge.text = "ID $userId"
    d.tvDrawerRoleBadge.text = currentMode
    d.tvDrawerStatLabel1.text = if (captain) "Earnings" else "Wallet"
    d.tvDrawerStatLabel2.text = "Coupons"
    // Without a user id there is no document to read, so the stats keep whatever text they showed
    // before.
    if (userId.isEmpty()) return
    // The document comes from captains or riders by mode; both reads are asynchronous and fill the
    // header when they return.
    firestore.collection(if (captain) "captains" else "riders").document(userId).get().addOnSuccessListener { doc ->
        d.tvDrawerUserRating.text = doc.get("rating")?.toString() ?: "★ 5.0"
        // A rider's wallet comes from the riders document; for example, 249.6 formats as ₹250.
        if (!captain) d.tvDrawerWalletBalance.text = "₹%.0f".format(doc.getDouble("walletBalance") ?: 0.0)
        d.tvDrawerCouponsBalance.text = (doc.getLong("coupons") ?: 0L).toString()
    }
    // A captain's balance is the wallet ledger's, which completed trips credit.
    if (captain) firestore.collection("wallets").document(userId).get().addOnSuccessListener { w ->
        d.tvDrawerWalletBalance.text = "₹%.0f".format(w.getDouble("balance") ?: 0.0)
    }
}

/** Shows the alerts received so far, newest first, and clears the badge. */
fun MainActivity.showNotificationsDialog() {
    binding.viewNotificationBadge.visibility = View.GONE
    val builder = AlertDialog.Builder(this).setTitle("🔔 Alerts").setPositiveButton("OK", null)
    // recordNotification appends, so reversing puts the newest alert first.
    if (notifications.isEmpty()) builder.setMessage("No alerts yet") else builder.setItems(notifications.reversed().toTypedArray(), null)
    builder.show()
}

/** Keeps an alert for the alerts list and lights the badge. */
fun MainActivity.recordNotification(text: String) {
    notifications.add(text)
    binding.viewNotificationBadge.visibility = View.VISIBLE
}

/** Raises an alert with the admin's sound and vibration settings and keeps it for the alerts list. */
internal fun MainActivity.tripAlert(type: AlertType, title: String, message: String) {
    // The alert is kept in the list whether or not sound or vibration is enabled.
    recordNotification("$title: $message")
    soundVibrationManager.triggerAlert(type, title, message,
        isSoundEnabled = adminConfig.notificationSoundEnabled, isVibEnabled = adminConfig.notificationVibrationEnabled)
}

/**
 * Takes the first letter after trimming, so " ravi" gives R and a blank name gives U.
 */
internal fun TextView.initialOf(name: String) { text = name.trim().take(1).uppercase().ifEmpty { "U" } }
