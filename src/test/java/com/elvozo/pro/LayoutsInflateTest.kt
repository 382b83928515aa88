/*
 * Inflates each of the app's twenty view-binding classes with the app's theme. A generated binding
 * throws during inflate when its layout lacks a view the binding requires, so the test fails on
 * the first layout that has lost one.
 */
package com.elvozo.pro

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.elvozo.pro.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every layout inflates with the app's theme and has each view its binding class looks up. */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    @Test
    fun everyBindingInflates() {
        // Wrapping the application in the app theme lets layouts resolve theme attributes that the
        // bare application context would not supply.
        val inf = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ElvoZoPro))
        val roots = listOf(
            ActivityAuthBinding.inflate(inf).root,
            ActivityIncomingRideProBinding.inflate(inf).root,
            ActivityProMainBinding.inflate(inf).root,
            ActivitySubscriptionProBinding.inflate(inf).root,
            DialogCouponsBinding.inflate(inf).root,
            DialogFinalRideConfirmationBinding.inflate(inf).root,
            DialogHelpSupportBinding.inflate(inf).root,
            DialogReferEarnBinding.inflate(inf).root,
            DialogRideChatBinding.inflate(inf).root,
            DialogRideHistoryBinding.inflate(inf).root,
            DialogSetDestinationBinding.inflate(inf).root,
            DialogSmartLocationPickerBinding.inflate(inf).root,
            DialogTripRatingBinding.inflate(inf).root,
            FragmentAdminBinding.inflate(inf).root,
            FragmentDriverBinding.inflate(inf).root,
            FragmentRiderBinding.inflate(inf).root,
            ItemLocationSuggestionBinding.inflate(inf).root,
            LayoutSideNavDrawerBinding.inflate(inf).root,
            SheetConsoleMenuBinding.inflate(inf).root,
            SheetDriverBidsBinding.inflate(inf).root,
        )
        // Each inflate either returns a root or throws, so this count of 20 mainly guards that the
        // list still holds all twenty bindings.
        assertEquals(20, roots.filterNotNull().size)
    }
}
