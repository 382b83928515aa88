/*
 * Turns a Firestore query result of ride bookings into the rows of a ride-history dialog. The
 * handler is a function of a nullable QuerySnapshot, so it can be passed directly as a result
 * callback. It hides the loading label, sorts the documents newest first by createdAt, and then
 * appends either one empty-state message or one card per ride to the dialog's item container. Each
 * card is built in code from document fields, with fixed fallbacks for missing ones. Rides in an
 * active status also get a button that closes the dialog and hands the ride back to the activity
 * for live tracking.
 */
package com.elvozo.pro

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.elvozo.pro.databinding.DialogRideHistoryBinding
import java.text.SimpleDateFormat
import java.util.Locale

// 🔥 Iterate Documents and Present beautiful List Panels
internal class RideHistoryLoadedHandler(
    private val historyBinding: DialogRideHistoryBinding,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
) : (QuerySnapshot?) -> Unit {
    override fun invoke(snapshots: QuerySnapshot?) {
        historyBinding.tvHistoryLoading.visibility = View.GONE
        
        // Sorts in descending order of createdAt in epoch milliseconds. A document without that
        // timestamp counts as 0, so it lands last. For example, with doc1 at 100 and doc2 at 200,
        // compare returns 200.compareTo(100) > 0, so doc1 is placed after doc2 and the newer ride
        // comes first.
        val docs = snapshots?.documents?.sortedWith(object : Comparator<DocumentSnapshot> {
            override fun compare(doc1: DocumentSnapshot, doc2: DocumentSnapshot): Int {
                val time1 = doc1.getTimestamp("createdAt")?.toDate()?.time ?: 0L
                val time2 = doc2.getTimestamp("createdAt")?.toDate()?.time ?: 0L
                return time2.compareTo(time1)
            }
        }) ?: emptyList()
        
        // A null snapshot and a query with no documents both end up here, and a single plain
        // TextView is added instead of cards.
        if (docs.isEmpty()) {
            val emptyTv = TextView(activity)
            emptyTv.text = "No ride bookings found yet.\nBook your first ride on ElvoZo!"
            emptyTv.setTextColor(activity.getColor(R.color.text_secondary))
            emptyTv.textSize = 13f
            emptyTv.setPadding(10, 20, 10, 20)
            historyBinding.layoutHistoryItemsContainer.addView(emptyTv)
        } else {
            // One formatter is reused for every row. It gives the day, the short month name and a
            // 12-hour time with an AM/PM marker, in the device's default locale.
            val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())
            for (doc in docs) {
                // A missing status is read as REQUESTED. Such a ride therefore counts as running,
                // shows the searching text and gets the resume button.
                val status = doc.getString("status") ?: "REQUESTED"
                val rId = doc.id
                
                val timestamp = doc.getTimestamp("createdAt")
                // Rows without createdAt show "Recent" instead of a date.
                val dateStr = if (timestamp != null) sdf.format(timestamp.toDate()) else "Recent"
                
                // Addresses are read from nested fields
                val pickupAddr = doc.getString("pickup.address") ?: "Pickup Location"
                val dropAddr = doc.getString("dropoff.address") ?: "Dropoff Location"
                
                // A missing fare falls back to a fixed default. The same value is both displayed
                // and passed to resumeRiderRide on resume.
                val fare = doc.getDouble("pricing.totalFare") ?: 35.0
                
                // 🔥 Fall back across the driver name and plate field variants
                val captainName = doc.getString("driverName") ?: doc.getString("captainName") ?: "Captain Partner"
                val bikePlate = doc.getString("driverVehicle.plateNumber") ?: doc.getString("vehiclePlate") ?: "Verified Bike"
                val otp = doc.getString("otp") ?: ""
                
                // Only these four statuses count as running. They select the dark card, the yellow
                // title and fare, the green badge, the PIN suffix and the resume button.
                val isRunning = status in listOf("REQUESTED", "ACCEPTED", "ARRIVED", "STARTED")
                
                // Create material card card container for row
                val card = CardView(activity)
                val cardParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                cardParams.setMargins(0, 0, 0, activity.dpToPx(12))
                card.layoutParams = cardParams
                card.radius = activity.dpToPx(14).toFloat()
                card.cardElevation = activity.dpToPx(3).toFloat()
                // Running rides get a fixed dark background, and all others use the card surface
                // color.
                card.setCardBackgroundColor(if (isRunning) Color.parseColor("#1F2937") else activity.getColor(R.color.surface_card))
                
                val cardContent = LinearLayout(activity)
                cardContent.orientation = LinearLayout.VERTICAL
                cardContent.setPadding(activity.dpToPx(14), activity.dpToPx(12), activity.dpToPx(14), activity.dpToPx(12))
                
                // Date & Category badge
                val headerRow = LinearLayout(activity)
                headerRow.orientation = LinearLayout.HORIZONTAL
                headerRow.gravity = Gravity.CENTER_VERTICAL
                
                val titleTv = TextView(activity)
                // Zero width with weight 1 lets the title take the remaining row width, which
                // pushes the badge to the right edge. The footer's driver text uses the same
                // layout.
                titleTv.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                titleTv.text = "🏍️ Moto • $dateStr"
                titleTv.setTextColor(activity.getColor(if (isRunning) R.color.rapido_yellow else R.color.text_secondary))
                titleTv.textSize = 12f
                titleTv.setTypeface(null, Typeface.BOLD)
                
                val badgeTv = TextView(activity)
                badgeTv.setPadding(activity.dpToPx(8), activity.dpToPx(3), activity.dpToPx(8), activity.dpToPx(3))
                badgeTv.setBackgroundResource(R.drawable.bg_badge_trial)
                badgeTv.textSize = 10f
                badgeTv.setTypeface(null, Typeface.BOLD)
                
                // Any status that is neither running nor COMPLETED is labelled cancelled,
                // including values the code does not recognise.
                if (isRunning) {
                    badgeTv.text = "🟢 $status"
                    badgeTv.setTextColor(activity.getColor(R.color.accent_gold))
                } else if (status == "COMPLETED") {
                    badgeTv.text = "COMPLETED ✓"
                    badgeTv.setTextColor(Color.parseColor("#10B981"))
                } else {
                    badgeTv.text = "CANCELLED ✕"
                    badgeTv.setTextColor(activity.getColor(R.color.danger))
                }
                
                headerRow.addView(titleTv)
                headerRow.addView(badgeTv)
                cardContent.addView(headerRow)
                
                // Stops Address Text
                val pickupTv = TextView(activity)
                pickupTv.text = "🟢 From: $pickupAddr"
                pickupTv.setTextColor(activity.getColor(R.color.text_primary))
                pickupTv.textSize = 13f
                pickupTv.setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(2))
                cardContent.addView(pickupTv)
                
                val dropTv = TextView(activity)
                dropTv.text = "🔴 To: $dropAddr"
                dropTv.setTextColor(activity.getColor(R.color.text_primary))
                dropTv.textSize = 13f
                dropTv.setPadding(0, activity.dpToPx(2), 0, activity.dpToPx(6))
                cardContent.addView(dropTv)
                
                // Horizontal Split separator element
                val divider = View(activity)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                params.setMargins(0, activity.dpToPx(6), 0, activity.dpToPx(6))
                divider.layoutParams = params
                divider.setBackgroundColor(activity.getColor(R.color.divider))
                cardContent.addView(divider)
                
                // Bottom Footer Row: Captain Name, Bike plate, and Fare legged out
                val footerRow = LinearLayout(activity)
                footerRow.orientation = LinearLayout.HORIZONTAL
                footerRow.gravity = Gravity.CENTER_VERTICAL
                
                val driverTv = TextView(activity)
                driverTv.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                // 🔥 Show searching status while the ride is still requested, else show driver details
                val descStr = if (isRunning && status == "REQUESTED") "Searching captain nearby..." else "$captainName • $bikePlate"
                driverTv.text = descStr
                driverTv.setTextColor(activity.getColor(R.color.text_secondary))
                driverTv.textSize = 11f
                
                val fareTv = TextView(activity)
                // The PIN appears only for running rides that have a non-empty OTP. For example, a
                // fare of 48.7 with OTP 1234 shows "₹48 (PIN: 1234)", because toInt drops the
                // decimals.
                val fareDesc = if (otp.isNotEmpty() && isRunning) " (PIN: $otp)" else ""
                fareTv.text = "₹${fare.toInt()}$fareDesc"
                fareTv.setTextColor(if (isRunning) activity.getColor(R.color.rapido_yellow) else Color.parseColor("#10B981"))
                fareTv.textSize = 14f
                fareTv.setTypeface(null, Typeface.BOLD)
                
                footerRow.addView(driverTv)
                footerRow.addView(fareTv)
                cardContent.addView(footerRow)
                
                // Add click listener to trace running ride
                if (isRunning) {
                    val btnResume = Button(activity)
                    val rParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(40))
                    rParams.setMargins(0, activity.dpToPx(10), 0, 0)
                    btnResume.layoutParams = rParams
                    btnResume.text = "👉 Track / Resume Live Ride"
                    btnResume.textSize = 12f
                    btnResume.setTypeface(null, Typeface.BOLD)
                    btnResume.backgroundTintList = ColorStateList.valueOf(activity.getColor(R.color.rapido_yellow))
                    btnResume.setTextColor(activity.getColor(R.color.uber_black))
                    btnResume.setOnClickListener {
                        // The history dialog is dismissed first, and then the activity is called
                        // in this order with the ride id, OTP and fare captured for this card. The
                        // status listener and the active-ride sync both receive the same ride id.
                        dialog.dismiss()
                        // assign mode back to rider to view the UI progress
                        activity.resumeRiderRide(rId, otp, fare, 3)
                        activity.riderBinding?.tvActiveRideStatus?.text = "Tracking Live Ride 🏍️"
                        activity.listenToRiderTripStatus(rId)
                        activity.startRiderActiveRideSync(rId)
                    }
                    cardContent.addView(btnResume)
                }
                
                card.addView(cardContent)
                // Cards are appended in sorted order, so the newest rides appear at the top of the
                // container.
                historyBinding.layoutHistoryItemsContainer.addView(card)
            }
        }
    }
}
