/*
 * Starts MainActivity in a chosen role through TestSupport and checks the shell around the mode
 * screens. This covers the rider/captain switch, top bar, drawer, bottom tabs, console sheet,
 * admin console, sign-out, and a duplicate session pushed from the test server. Helpers find the
 * latest dialog and search its view tree, and click idles the looper after every tap so dialogs,
 * toasts and Firestore reads have settled before an assertion. Night mode is process-wide in
 * AppCompat, so tests that toggle the theme first prune other activities' delegates, and dayMode
 * restores the default after every test. Ids carry a nanoTime suffix so Firestore documents do not
 * collide between tests.
 */
package com.elvozo.pro

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.elvozo.pro.models.AdminConfig
import com.elvozo.pro.network.SocketManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.socket.client.IO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * These are the application's default preferences, which the activity reads too, so values
     * committed here are seen when it starts.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * Gives ids such as captain_ms_<nanoTime>, distinct on every call.
     */
    private fun uid(role: String) = "${role.lowercase()}_ms_${System.nanoTime()}"
    private fun main(role: String = "RIDER", id: String = uid(role)) = TestSupport.startMain(role, id).get()
    private fun click(v: View) { v.performClick(); TestSupport.idle() }
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Joins every TextView's text in the dialog with "|", so contains can find a title or value
     * anywhere in it.
     */
    private fun texts(d: Dialog = latest()) = views(d.window!!.decorView, TextView::class.java).joinToString("|") { it.text }
    private fun opens(v: View, id: Int) { click(v); assertTrue(latest().isShowing && latest().findViewById<View>(id) != null) }
    /**
     * The cast fails the test if the latest dialog is not a bottom sheet.
     */
    private fun sheetClick(id: Int) = click((latest() as BottomSheetDialog).findViewById<View>(id)!!)
    private fun color(a: MainActivity, res: Int) = ContextCompat.getColor(a, res)
    /**
     * The active mode's screen is the container's first child; switching replaces it rather than
     * adding another, as the childCount check below confirms.
     */
    private fun shown(a: MainActivity): View = a.binding.fragmentContainer.getChildAt(0)
    private fun <T : View> views(v: View, cls: Class<T>): List<T> =
        if (cls.isInstance(v)) listOf(cls.cast(v)!!) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList()

    /** Robolectric draws no frames, so the drawer's slide is finished by hand. */
    private fun settleDrawer(a: MainActivity) {
        // Lets scheduled work run for a second, then one computeScroll call settles the drawer's
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.binding.drawerLayout.computeScroll()
        TestSupport.idle()
    }

    @After
    fun dayMode() {
        // setDefaultNightMode is static and reaches every activity in the process, so a theme
        // toggle in one test would otherwise carry into the next. The guard skips the call when
        // the default is already in place.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun startReadsProfileConnectsAndSignsOutADuplicateSession() {
        // Committed before start so the activity reads its admin config from preferences: 6 free
        // waiting minutes.
        prefs.edit().putInt("cfg_free_waiting_mins", 6).commit()
        val id = uid("CAPTAIN")
        val a = main("CAPTAIN", id)
        assertEquals("CAPTAIN", a.currentMode)
        assertSame(a.driverBinding!!.root, shown(a))
        assertEquals(6, a.adminConfig.freeWaitingMinutes)
        assertEquals(TestSupport.serverUrl, SocketManager.serverUrl)
        // The session id is the user id prefixed with sess_.
        assertEquals("sess_$id", SocketManager.currentSessionId)
        // A config pushed by the server replaces the in-memory value and is persisted, so a fresh
        // load from preferences also gives 9.
        SocketManager.onAdminConfigUpdated!!(JSONObject().put("freeWaitingMinutes", 9))
        assertEquals(9, a.adminConfig.freeWaitingMinutes)
        assertEquals(9, AdminConfig.loadFromPreferences(a).freeWaitingMinutes)

        TestSupport.waitFor { SocketManager.isConnected }
        Thread.sleep(300)
        // forceNew gives a connection separate from the app's own socket, which then joins as a
        // second device of the same user.
        val other = IO.socket(TestSupport.serverUrl, IO.Options().apply { transports = arrayOf("websocket"); forceNew = true })
        other.on(io.socket.client.Socket.EVENT_CONNECT) {
            // Same userId and role but another sessionId, which leads to the app being told of a
            // duplicate session.
            other.emit("join", JSONObject().put("userId", id).put("role", "CAPTAIN").put("sessionId", "other").put("deviceModel", "Pixel Test"))
        }
        other.connect()
        try {
            TestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && a.notifications.isNotEmpty() }
        } finally {
            other.close()
        }
        assertTrue(latest().message().contains("signed in on another device (Pixel Test)"))
        // Being pushed out clears the login flag and user id, records an alert and shows the
        // badge.
        assertFalse(prefs.getBoolean("is_logged_in", false))
        assertNull(prefs.getString("user_id", null))
        assertEquals(View.VISIBLE, a.binding.viewNotificationBadge.visibility)
        (latest() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        // Confirming the dialog opens AuthActivity and finishes this activity.
        assertEquals(AuthActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun switchAndLabelsSwapTheModes() {
        val a = main()
        assertSame("a rider starts on the rider screen", a.riderBinding!!.root, shown(a))
        // The switch moves the app to CAPTAIN, swaps the screen, colours the captain label and
        // tells SocketManager the new role.
        click(a.binding.switchRiderCaptain)
        assertEquals("CAPTAIN", a.currentMode)
        assertSame(a.driverBinding!!.root, shown(a))
        assertEquals(1, a.binding.fragmentContainer.childCount)
        assertEquals(color(a, R.color.rapido_yellow), a.binding.tvLabelCaptain.currentTextColor)
        assertEquals("CAPTAIN", SocketManager.currentRole)
        // Tapping a label sets the switch to match, so the labels and the switch stay in step.
        click(a.binding.tvLabelRider)
        assertFalse(a.binding.switchRiderCaptain.isChecked)
        assertSame(a.riderBinding!!.root, shown(a))
        assertEquals(color(a, R.color.accent_emerald), a.binding.tvLabelRider.currentTextColor)
        click(a.binding.tvLabelCaptain)
        assertTrue(a.binding.switchRiderCaptain.isChecked)
        // ADMIN has no side on the switch, so the switch shows unchecked.
        a.showMode("ADMIN")
        TestSupport.idle()
        assertEquals("ADMIN", a.currentMode)
        assertSame(a.adminBinding!!.root, shown(a))
        assertFalse(a.binding.switchRiderCaptain.isChecked)
    }

    @Test
    fun topBarOpensFilledDrawerAndAlerts() {
        val id = uid("RIDER")
        // The rider document's rating, wallet and coupon values appear in the drawer as stored,
        // with ₹ added to the wallet: 150 becomes "₹150".
        db.collection("riders").document(id).set(mapOf("rating" to "⭐ 4.7", "walletBalance" to 150, "coupons" to 3))
        val a = main("RIDER", id)
        val d = a.binding.sideNavDrawer
        a.binding.btnTopMenu.performClick()
        settleDrawer(a)
        assertTrue(a.binding.drawerLayout.isDrawerOpen(a.binding.sideDrawerContainer))
        // The avatar is the first letter of the profile name; the name and phone come from the
        // profile the activity was started with.
        assertEquals(listOf("T", "Test RIDER", "+919000000001", "ID $id", "RIDER", "⭐ 4.7", "₹150", "3", "Wallet"),
            listOf(d.tvDrawerUserAvatar, d.tvDrawerUserName, d.tvDrawerUserPhone, d.tvDrawerUserIdBadge, d.tvDrawerRoleBadge,
                d.tvDrawerUserRating, d.tvDrawerWalletBalance, d.tvDrawerCouponsBalance, d.tvDrawerStatLabel1).map { it.text.toString() })
        // A drawer item closes the drawer and then opens its dialog.
        d.navDrawerItemCoupons.performClick()
        settleDrawer(a)
        assertFalse(a.binding.drawerLayout.isDrawerOpen(a.binding.sideDrawerContainer))
        assertTrue(latest().isShowing && latest().findViewById<View>(R.id.btnApplyCoupon1) != null)

        assertEquals(View.GONE, a.binding.viewNotificationBadge.visibility)
        click(a.binding.btnTopNotification)
        assertEquals("No alerts yet", latest().message())
        // Two alerts the app raises: a chat line while the chat is closed, then the ride's cancellation.
        val rideId = "ride_alerts_$id"
        a.activeRideId = rideId
        // The message's rideId matches the activeRideId set just above.
        SocketManager.onChatMessage!!(JSONObject().put("rideId", rideId).put("senderRole", "CAPTAIN").put("senderName", "Ravi").put("text", "Near the gate"))
        TestSupport.idle()
        a.syncRiderRideState(rideId, "CANCELLED", "", "", "", "", 0.0, 0.0, 0.0)
        assertEquals(View.VISIBLE, a.binding.viewNotificationBadge.visibility)
        click(a.binding.navTabNotifications)
        val list = (latest() as AlertDialog).listView.adapter
        // Newest first: the cancellation, raised second, heads the list.
        assertEquals(listOf("❌ Ride Cancelled: Your ride was cancelled. Please book again.", "💬 Ravi: Near the gate"),
            (0 until list.count).map { list.getItem(it).toString() })
        // Opening the alerts list clears the badge and highlights its tab.
        assertEquals(View.GONE, a.binding.viewNotificationBadge.visibility)
        assertEquals(color(a, R.color.accent_emerald), a.binding.tvNavNotifications.currentTextColor)
    }

    @Test
    fun bottomTabsHighlightAndOpenTheirScreens() {
        val id = uid("CAPTAIN")
        // A balance of 250.0 shows as ₹250.00 in the ledger and as ₹250 in the drawer.
        db.collection("wallets").document(id).set(mapOf("balance" to 250.0))
        val a = main("CAPTAIN", id)
        val b = a.binding
        assertEquals(color(a, R.color.accent_emerald), b.tvNavHome.currentTextColor)
        for ((tab, label, title) in listOf(Triple(b.navTabMyRides, b.tvNavMyRides, "🏍️ My Captain Trips"),
                Triple(b.navTabEarnings, b.tvNavEarnings, "💳 Captain Wallet Ledger"))) {
            click(tab)
            // These dialogs fill in later, so each title is polled for before the colours are
            // checked.
            TestSupport.waitFor { texts().contains(title) }
            assertEquals(color(a, R.color.accent_emerald), label.currentTextColor)
            assertEquals(color(a, R.color.text_secondary), b.tvNavHome.currentTextColor)
        }
        assertTrue(texts().contains("₹250.00"))
        // The drawer shows the same wallet balance.
        click(b.btnTopMenu)
        assertEquals("₹250", b.sideNavDrawer.tvDrawerWalletBalance.text.toString())
        a.showMode("RIDER")
        // In rider mode the same tab opens the rider's history instead of the captain's.
        opens(b.navTabMyRides, R.id.layoutHistoryItemsContainer)
        assertTrue(texts().contains("🏍️ My Rides"))
        click(b.navTabProfile)
        assertTrue(latest() is BottomSheetDialog && latest().isShowing)
        assertEquals(color(a, R.color.accent_emerald), b.ivNavProfile.currentTextColor)
        // The console card closes the sheet and switches to admin, so Home afterwards shows the
        // admin screen.
        sheetClick(R.id.cardMenuConsole)
        assertFalse(latest().isShowing)
        click(b.navTabHome)
        assertSame(a.adminBinding!!.root, shown(a))
        assertEquals(color(a, R.color.accent_emerald), b.tvNavHome.currentTextColor)
    }

    @Test
    fun drawerItemsShareThemeUpdateCopySwitchAndSignOut() {
        val id = uid("RIDER")
        val a = main("RIDER", id)
        val d = a.binding.sideNavDrawer
        click(d.navDrawerItemShareTrip)
        // Sharing needs activeRideId; with none, a toast is shown and nothing is started.
        assertEquals("No active trip to share", ShadowToast.getTextOfLatestToast())
        a.activeRideId = "ride_share_$id"
        a.riderBinding!!.etPickupAddress.setText("Howrah Station")
        a.assignedCaptainName = "Capt Dev"
        click(d.navDrawerItemShareTrip)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text names the ride, the pickup field's text and the assigned captain.
        assertTrue(text.contains("ride_share_$id") && text.contains("From: Howrah Station") && text.contains("Captain: Capt Dev"))
        a.showMode("CAPTAIN")
        click(d.navDrawerItemShareTrip)
        // In captain mode the rider's activeRideId is not used, so there is still no trip to
        // share.
        assertEquals("No active trip to share", ShadowToast.getTextOfLatestToast())

        // The version document is compared with the installed 1.0: v2.0.0 is reported as an update
        // along with its notes, and v1.0.0 as up to date.
        db.collection("config").document("app_version").set(mapOf("latest_version" to "v2.0.0", "release_notes" to "Faster maps"))
        click(d.navDrawerItemAppUpdate)
        val versionText = views(latest().window!!.decorView, TextView::class.java).joinToString("|") { it.text }
        assertTrue(versionText, versionText.contains("Installed: 1.0\nCloud Version: v2.0.0\nFaster maps"))
        assertEquals("⬆️ Update available: v2.0.0", ShadowToast.getTextOfLatestToast())
        db.collection("config").document("app_version").set(mapOf("latest_version" to "v1.0.0"))
        click(d.navDrawerItemAppUpdate)
        assertEquals("✅ App is up to date: v1.0.0", ShadowToast.getTextOfLatestToast())

        click(d.btnDrawerCopyId)
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(id, clip.getItemAt(0).text.toString())
        assertEquals("ID copied: $id", ShadowToast.getTextOfLatestToast())

        click(d.btnDrawerSwitchRole)
        // Each tap on the drawer's switch-role button flips between RIDER and CAPTAIN.
        assertEquals("RIDER", a.currentMode)
        click(d.btnDrawerSwitchRole)
        assertEquals("CAPTAIN", a.currentMode)

        assertEquals("Theme: light", d.tvDrawerThemeLabel.text.toString())
        // Activities that earlier test classes left in this JVM would be recreated by the global switch.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null).let { (it as MutableCollection<*>).removeIf { ref -> (ref as java.lang.ref.WeakReference<*>).get() !== a.delegate } }
        // Toggling from light sets the process default to MODE_NIGHT_YES; dayMode resets it after
        // the test.
        click(d.navDrawerItemTheme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Theme: dark", d.tvDrawerThemeLabel.text.toString())

        // Sign-out clears the login flag and session id, keeps the server URL, signs out of
        // Firebase Auth and disconnects the socket.
        click(d.btnDrawerSignOut)
        assertFalse(prefs.getBoolean("is_logged_in", false))
        assertNull(prefs.getString("current_session_id", null))
        assertEquals(TestSupport.serverUrl, prefs.getString("server_url", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(SocketManager.isConnected)
        // Drains every started intent, because AuthActivity need not be the first one started, and
        // looks for it among them.
        val started = generateSequence { shadowOf(a).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == AuthActivity::class.java.name })
        assertTrue(a.isFinishing)
    }

    @Test
    fun rotationAndThemeSwitchKeepTheModeRideAndTrip() {
        val id = uid("RIDER")
        // The controller is kept so the activity can be put through a configuration change and the
        // recreated instance fetched afterwards.
        val controller = TestSupport.startMain("RIDER", id)
        val a = controller.get()
        val ride = "ride_keep_$id"
        // An ACCEPTED rider ride with an OTP and a captain name is listened to before any
        // recreation.
        db.collection("rides").document(ride).set(mapOf("customerId" to id, "status" to "ACCEPTED", "otp" to "2468", "driverName" to "Kabir"))
        a.listenToRiderTripStatus(ride)
        a.currentRideFare = 41.0
        a.customerNegotiatedOffer = 51.0
        val trip = "trip_keep_$id"
        // The STARTED captain trip's dropoff feeds the active-trip card.
        db.collection("rides").document(trip).set(mapOf("status" to "STARTED", "customerName" to "Riya Sen", "dropoff" to mapOf("address" to "Salt Lake")))
        click(a.binding.tvLabelCaptain)
        a.currentCaptainRideId = trip
        a.currentCaptainRideStage = "STARTED"
        a.listenToCaptainActiveTrip(trip)
        TestSupport.idle()

        // Rotating to landscape recreates the activity.
        controller.configurationChange(Configuration(a.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        TestSupport.idle()
        // Same pruning as in the theme test, but it keeps the recreated activity's delegate.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null).let { (it as MutableCollection<*>).removeIf { ref -> (ref as java.lang.ref.WeakReference<*>).get() !== controller.get().delegate } }
        // The theme switch recreates the activity a second time; controller.get() then returns the
        // newest instance.
        click(controller.get().binding.sideNavDrawer.navDrawerItemTheme)
        val n = controller.get()
        // The new instance must still show captain mode, the active trip, and the rider's ride,
        // OTP and offer.
        assertNotSame(a, n)
        assertEquals("CAPTAIN", n.currentMode)
        assertSame(n.driverBinding!!.root, shown(n))
        assertEquals(View.VISIBLE, n.driverBinding!!.cardActiveTripCaptain.visibility)
        assertEquals("Drop: Salt Lake", n.driverBinding!!.tvActiveTripTargetLocation.text.toString())
        click(n.binding.tvLabelRider)
        assertEquals(ride, n.activeRideId)
        assertEquals("2468", n.riderBinding!!.tvRideOtpDisplay.text.toString())
        assertEquals("Captain Kabir is On The Way 🏍️", n.riderBinding!!.tvActiveRideStatus.text.toString())
        assertEquals("₹51", n.riderBinding!!.tvCustomerNegotiatedOffer.text.toString())
        click(n.riderBinding!!.btnQuickBoost10)
        // The +10 boost acts on the restored 51, giving 61.
        assertEquals(61.0, n.customerNegotiatedOffer, 0.0)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val a = main()
        val d = a.binding.sideNavDrawer
        // Each item opens a dialog that contains the given view; the bids item opens a bottom
        // sheet.
        opens(d.navDrawerItemTrips, R.id.layoutHistoryItemsContainer)
        assertTrue(texts().contains("🏍️ My Rides"))
        opens(d.navDrawerItemCaptainTrips, R.id.layoutHistoryItemsContainer)
        assertTrue(texts().contains("🏍️ My Captain Trips"))
        opens(d.navDrawerItemBids, R.id.tvBidsLiveBadge)
        assertTrue(latest() is BottomSheetDialog)
        opens(d.navDrawerItemCoupons, R.id.btnApplyCoupon1)
        opens(d.navDrawerItemGoHome, R.id.etHomeDestination)
        opens(d.navDrawerItemHelp, R.id.cardSupportLostItem)
        opens(d.navDrawerItemRefer, R.id.tvReferralCode)
        // The documents item launches a file picker and shows a dialog mentioning the driving
        // licence.
        click(d.navDrawerItemCaptainDocs)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).nextStartedActivity.action)
        assertTrue(texts().contains("driving licence"))
    }

    @Test
    fun consoleMenuOpensHistoryWalletBidsCopiesClosesAndSignsOut() {
        val id = uid("RIDER")
        val a = main("RIDER", id)
        // Opens the console sheet from the profile tab and returns it.
        val menu = { click(a.binding.navTabProfile); latest() }
        for ((card, shows) in listOf(R.id.cardMenuHistory to "🏍️ My Rides", R.id.cardMenuWallet to "💳 Captain Wallet Ledger")) {
            val sheet = menu()
            sheetClick(card)
            // Each card closes the sheet before its screen has loaded, so the title is polled for.
            assertFalse(sheet.isShowing)
            TestSupport.waitFor { texts().contains(shows) }
        }
        menu(); sheetClick(R.id.cardMenuBids)
        assertTrue(latest() is BottomSheetDialog && latest().findViewById<View>(R.id.tvBidsLiveBadge) != null)
        val sheet = menu()
        sheetClick(R.id.btnMenuCopyId)
        assertEquals(id, (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        // Close dismisses the sheet.
        sheetClick(R.id.btnMenuClose)
        assertFalse(sheet.isShowing)
        menu(); sheetClick(R.id.btnMenuSignOut)
        // Signing out from the sheet clears the user id and login flag, then opens AuthActivity
        // and finishes.
        assertNull(prefs.getString("user_id", null))
        assertFalse(prefs.getBoolean("is_logged_in", false))
        assertEquals(AuthActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun consoleMenuCardsSosAndEditProfile() {
        val id = uid("RIDER")
        val a = main("RIDER", id)
        click(a.binding.navTabProfile)
        assertEquals("ID $id", (latest() as BottomSheetDialog).findViewById<TextView>(R.id.tvMenuUserId)!!.text.toString())
        sheetClick(R.id.cardMenuCaptain)
        assertEquals("CAPTAIN", a.currentMode)
        click(a.binding.navTabProfile)
        sheetClick(R.id.cardMenuRider)
        assertEquals("RIDER", a.currentMode)

        // Clears earlier starts, so a declined SOS can be shown to start nothing.
        shadowOf(a).clearNextStartedActivities()
        click(a.binding.navTabProfile)
        sheetClick(R.id.cardMenuSos)
        (latest() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        click(a.binding.navTabProfile)
        sheetClick(R.id.cardMenuSos)
        // Confirming opens the dialer with ACTION_DIAL and a tel: URI rather than placing a call.
        click((latest() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:112", dial.dataString)

        click(a.binding.navTabProfile)
        sheetClick(R.id.btnMenuEditProfile)
        // The first two EditTexts in layout order are the name and phone fields.
        val (name, phone) = views(latest().window!!.decorView, EditText::class.java)
        name.setText("Meera Das")
        // A blank phone is ignored, so the previous number stays in preferences and in the users
        // document, while the new name is saved in both.
        phone.setText("  ")
        (latest() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("Meera Das", prefs.getString("user_name", null))
        assertEquals("+919000000001", prefs.getString("user_phone", null))
        val user = db.collection("users").document(id).get().result
        assertEquals("Meera Das", user.getString("name"))
        assertEquals("+919000000001", user.getString("phone"))
        // Reopening the sheet shows the new name.
        click(a.binding.navTabProfile)
        assertEquals("Meera Das", (latest() as BottomSheetDialog).findViewById<TextView>(R.id.tvMenuUserName)!!.text.toString())
    }

    @Test
    fun adminConsoleApprovesPendingCaptainsAndSavesAutoDispatch() {
        val captains = db.collection("captains")
        // Approves every PENDING captain left from earlier runs, so the pending list holds only
        // the one created below and the second slot is empty.
        captains.whereEqualTo("status", "PENDING").get().result.documents.forEach { it.reference.update("status", "APPROVED") }
        val pending = "cap_pending_${System.nanoTime()}"
        captains.document(pending).set(mapOf("name" to "Cap Pending", "status" to "PENDING"))
        // Committed before start so the admin switch opens checked.
        prefs.edit().putBoolean("admin_auto_dispatch", true).commit()
        val a = main()
        click(a.binding.navTabProfile)
        sheetClick(R.id.cardMenuConsole)
        val b = a.adminBinding!!
        // The figures are the store's: one more captain online, ride under way and completed fare show.
        fun stats() = listOf(b.tvAdminOnlineCount, b.tvAdminActiveTrips, b.tvAdminGmv).map { it.text.toString().removePrefix("₹").toInt() }
        val before = stats()
        // The seed adds one online captain, one ARRIVED ride counted as under way and one
        // COMPLETED 150 fare added to GMV; the CANCELLED 99 fare is left out.
        captains.document("${pending}_online").set(mapOf("isOnline" to true))
        db.collection("rides").document("${pending}_arrived").set(mapOf("status" to "ARRIVED"))
        db.collection("rides").document("${pending}_done").set(mapOf("status" to "COMPLETED", "pricing" to mapOf("totalFare" to 150.0)))
        db.collection("rides").document("${pending}_cancelled").set(mapOf("status" to "CANCELLED", "pricing" to mapOf("totalFare" to 99.0)))
        // Going Home reloads the figures, which now include the documents just written.
        click(a.binding.navTabHome)
        assertEquals(listOf(before[0] + 1, before[1] + 1, before[2] + 150), stats())
        assertTrue(b.switchAdminAutoDispatch.isChecked)
        // Turning the switch off is written straight to preferences.
        click(b.switchAdminAutoDispatch)
        assertFalse(prefs.getBoolean("admin_auto_dispatch", true))
        assertEquals("Approve Cap Pending", b.btnApproveDriver1.text.toString())
        assertFalse(b.btnApproveDriver2.isEnabled)
        assertEquals("No pending captain", b.btnApproveDriver2.text.toString())
        // Approving writes APPROVED to the captain's document and disables the button.
        click(b.btnApproveDriver1)
        assertEquals("APPROVED", captains.document(pending).get().result.getString("status"))
        assertEquals("✓ Approved", b.btnApproveDriver1.text.toString())
        assertFalse(b.btnApproveDriver1.isEnabled)
    }
}
