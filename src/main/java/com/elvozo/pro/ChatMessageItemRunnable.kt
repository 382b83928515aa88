/*
 * Wraps one handleChatMessageItem call and its fixed arguments as a Runnable, so that it can be
 * posted to run later.
 */
package com.elvozo.pro

internal class ChatMessageItemRunnable(
    private val activity: MainActivity,
    private val expectedOtp: String,
    private val item: MainActivity.ChatMessageItem,
    private val passengerId: String,
    private val driverId: String,
    private val rideId: String
) : Runnable {
    override fun run() {
        handleChatMessageItem(activity, expectedOtp, item, passengerId, driverId, rideId)
    }

}
