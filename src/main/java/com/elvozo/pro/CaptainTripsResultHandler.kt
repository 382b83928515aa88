/*
 * Fills a captain's trip-history dialog from a Firestore query result. The documents are sorted
 * newest first by createdAt. The fares of COMPLETED trips are totalled into a stats card that goes
 * first, and then one card per trip is appended to layoutHistoryItemsContainer. Trips with status
 * ACCEPTED, ARRIVED or STARTED are highlighted and get a button that dismisses the dialog and
 * passes the trip id and status to resumeCaptainTrip. The container is not cleared here, so each
 * invocation appends to whatever it already holds.
 */
package com.elvozo.pro

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

internal class CaptainTripsResultHandler(
    private val historyBinding: com.elvozo.pro.databinding.DialogRideHistoryBinding,
    private val activity: MainActivity,
    private val dialog: androidx.appcompat.app.AlertDialog
) : (com.google.firebase.firestore.QuerySnapshot?) -> Unit {
    override fun invoke(snapshots: com.google.firebase.firestore.QuerySnapshot?) {
        // The loading text is hidden first, whatever the result, including a null snapshot.
        historyBinding.tvHistoryLoading.visibility = View.GONE
        // A null snapshot gives an empty list. A trip without createdAt sorts as time 0, so it
        // lands at the end.
        val list = snapshots?.documents?.sortedByDescending { doc ->
            doc.getTimestamp("createdAt")?.toDate()?.time ?: 0L
        } ?: emptyList()
        var totalEarned = 0.0
        var completedCount = 0
        for (d in list) {
            val st = d.getString("status") ?: ""
            if (st == "COMPLETED") {
                // The dotted path reads the nested field totalFare inside the pricing map. A
                // completed trip without a fare still counts: fares of 120.5 and missing give "2
                // Trips • ₹120.50".
                totalEarned += d.getDouble("pricing.totalFare") ?: 0.0
                completedCount++
            }
        }
        val statsCard = androidx.cardview.widget.CardView(activity)
        val params = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins and sizes go through dpToPx, so the spacing scales with screen density.
        params.setMargins(0, 0, 0, activity.dpToPx(12))
        statsCard.layoutParams = params
        statsCard.radius = activity.dpToPx(14).toFloat()
        statsCard.setCardBackgroundColor(Color.parseColor("#182A1B"))

        val statsLayout = android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(activity.dpToPx(16), activity.dpToPx(14), activity.dpToPx(16), activity.dpToPx(14))
        }
        val tvEarnings = TextView(activity).apply {
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            text = "💰 Completed: $completedCount Trips • ₹${String.format("%.2f", totalEarned)} Earned"
            setTextColor(Color.parseColor("#10B981"))
            textSize = 13f
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        statsLayout.addView(tvEarnings)
        statsCard.addView(statsLayout)
        // The stats card is added before the empty check, so an empty history still shows 0 trips
        // and ₹0.00 above the message.
        historyBinding.layoutHistoryItemsContainer.addView(statsCard)

        if (list.isEmpty()) {
            val emptyTv = TextView(activity).apply {
                text = "No trips taken yet as Captain.\nGo online and accept your first ride!"
                setTextColor(activity.getColor(R.color.text_secondary))
                textSize = 13f
                setPadding(10, 10, 10, 20)
            }
            historyBinding.layoutHistoryItemsContainer.addView(emptyTv)
            return
        }
        // One formatter is reused for every card. The "hh" and "a" pattern letters give a 12-hour
        // clock with an AM/PM marker.
        val sdf = java.text.SimpleDateFormat("dd MMM, hh:mm a", java.util.Locale.getDefault())
        for (doc in list) {
            // A missing status becomes REQUESTED, which is neither a running status nor COMPLETED,
            // so it gets the CANCELLED badge below.
            val status = doc.getString("status") ?: "REQUESTED"
            val rId = doc.id
            val createdAtTs = doc.getTimestamp("createdAt")
            val createdAtStr = createdAtTs?.toDate()?.let { sdf.format(it) } ?: "Recent"
            val pickupAddr = doc.getString("pickup.address") ?: "Pickup Location"
            val dropAddr = doc.getString("dropoff.address") ?: "Dropoff Location"
            // A missing fare shows here as 35, while the earnings total above counted it as 0.
            val fare = doc.getDouble("pricing.totalFare") ?: 35.0
            val riderName = doc.getString("customerName") ?: "Passenger"
            val riderPhone = doc.getString("customerPhone") ?: ""

            // These three statuses mark a trip that is still in progress. They decide the darker
            // card, the yellow title, the ACTIVE TRIP badge and the resume button.
            val isRunning = listOf("ACCEPTED", "ARRIVED", "STARTED").contains(status)

            // Each trip card holds a header with the time and a badge, the pickup and drop lines,
            // a divider, and then the passenger and the fare.
            val card = androidx.cardview.widget.CardView(activity)
            val cardParams = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
            cardParams.setMargins(0, 0, 0, activity.dpToPx(12))
            card.layoutParams = cardParams
            card.radius = activity.dpToPx(14).toFloat()
            card.cardElevation = activity.dpToPx(3).toFloat()
            card.setCardBackgroundColor(if (isRunning) Color.parseColor("#1F2937") else activity.getColor(R.color.surface_card))

            val cardContent = android.widget.LinearLayout(activity).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                setPadding(activity.dpToPx(14), activity.dpToPx(12), activity.dpToPx(14), activity.dpToPx(12))
            }
            val headerRow = android.widget.LinearLayout(activity).apply {
                orientation = android.widget.LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            val titleTv = TextView(activity).apply {
                // Zero width with weight 1 lets the title take the leftover width of the row,
                // which pushes the badge to the right edge.
                layoutParams = android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                text = "🏍️ Duty • $createdAtStr"
                setTextColor(activity.getColor(if (isRunning) R.color.rapido_yellow else R.color.text_secondary))
                textSize = 12f
                setTypeface(null, android.graphics.Typeface.BOLD)
            }
            val badgeTv = TextView(activity).apply {
                setPadding(activity.dpToPx(8), activity.dpToPx(3), activity.dpToPx(8), activity.dpToPx(3))
                setBackgroundResource(R.drawable.bg_badge_trial)
                textSize = 10f
                setTypeface(null, android.graphics.Typeface.BOLD)
                // The branches are checked in order: running first, then COMPLETED, and every
                // other status falls to CANCELLED.
                if (isRunning) {
                    text = "🟢 ACTIVE TRIP"
                    setTextColor(activity.getColor(R.color.accent_gold))
                } else if (status == "COMPLETED") {
                    text = "COMPLETED ✓"
                    setTextColor(Color.parseColor("#10B981"))
                } else {
                    text = "CANCELLED ✕"
                    setTextColor(activity.getColor(R.color.danger))
                }
            }
            headerRow.addView(titleTv)
            headerRow.addView(badgeTv)
            cardContent.addView(headerRow)

            val pickupTv = TextView(activity).apply {
                text = "🟢 Pick: $pickupAddr"
                setTextColor(activity.getColor(R.color.text_primary))
                textSize = 13f
                setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(2))
            }
            cardContent.addView(pickupTv)

            val dropTv = TextView(activity).apply {
                text = "🔴 Drop: $dropAddr"
                setTextColor(activity.getColor(R.color.text_primary))
                textSize = 13f
                setPadding(0, activity.dpToPx(2), 0, activity.dpToPx(6))
            }
            cardContent.addView(dropTv)

            val divider = View(activity)
            // The height of 1 is in raw pixels and is not passed through dpToPx, so the line stays
            // a hairline on any screen density.
            val dividerParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1
            )
            dividerParams.setMargins(0, activity.dpToPx(6), 0, activity.dpToPx(6))
            divider.layoutParams = dividerParams
            divider.setBackgroundColor(activity.getColor(R.color.divider))
            cardContent.addView(divider)

            val footerRow = android.widget.LinearLayout(activity).apply {
                orientation = android.widget.LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            val passengerTv = TextView(activity).apply {
                layoutParams = android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                // An empty phone, which is the default when customerPhone is missing, leaves only
                // the name.
                val phoneSuffix = if (riderPhone.isNotEmpty()) " ($riderPhone)" else ""
                text = "👤 $riderName$phoneSuffix"
                setTextColor(activity.getColor(R.color.text_secondary))
                textSize = 11f
            }
            val fareTv = TextView(activity).apply {
                // toInt truncates, so a fare of 120.99 shows as +₹120, while the stats card keeps
                // two decimals.
                text = "+₹${fare.toInt()}"
                setTextColor(Color.parseColor("#10B981"))
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
            }
            footerRow.addView(passengerTv)
            footerRow.addView(fareTv)
            cardContent.addView(footerRow)

            if (isRunning) {
                val btnResume = Button(activity).apply {
                    layoutParams = android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        activity.dpToPx(40)
                    ).apply {
                        setMargins(0, activity.dpToPx(10), 0, 0)
                    }
                    text = "👉 Resume Active Driving Trip 🏍️"
                    textSize = 12f
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    backgroundTintList = ColorStateList.valueOf(activity.getColor(R.color.rapido_yellow))
                    setTextColor(activity.getColor(R.color.uber_black))
                    // rId and status are captured on each pass of the loop, so each button resumes
                    // its own trip. The dialog is dismissed before the activity takes over.
                    setOnClickListener {
                        dialog.dismiss()
                        activity.resumeCaptainTrip(rId, status)
                    }
                }
                cardContent.addView(btnResume)
            }

            card.addView(cardContent)
            // Cards are appended in sorted order, so the newest trip sits just under the stats
            // card.
            historyBinding.layoutHistoryItemsContainer.addView(card)
        }
    }
}
