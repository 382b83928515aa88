/*
 * Collects the rider's rating after a completed ride and saves it. The dialog keeps the chosen
 * stars in an IntRef that onRatingStarClick updates through RatingStarClickListener, along with a
 * tip and feedback tags; submit passes them all to saveTripRating. That function merges them into
 * the ride document and, when a captain id is known, updates the captain's running count, total
 * and average in one Firestore transaction.
 */
package com.elvozo.pro

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogTripRatingBinding
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Indexed by stars minus one, so the valid ratings are 1 to 5.
 */
private val ratingLabels = listOf("Terrible 😞", "Bad 😕", "Okay 🙂", "Good 😊", "Excellent 🤩")

/** dialog_trip_rating after a completed ride; closing it returns the rider to stage 0. */
internal fun MainActivity.showTripRatingDialog(rideId: String, driverId: String, captainName: String) {
    val rb = DialogTripRatingBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(rb.root).create()
    rb.tvRatingCaptainPrompt.text = "How was your ride with $captainName?"
    // Starts at 5, so submitting without touching a star gives a rating of 5.
    val selectedRating = Ref.IntRef().apply { element = 5 }
    val stars = listOf(rb.star1, rb.star2, rb.star3, rb.star4, rb.star5)
    stars.forEachIndexed { i, star -> star.setOnClickListener(RatingStarClickListener(i + 1, selectedRating, this, stars, rb)) }
    rb.tvRatingScoreLabel.text = "5 ★ • ${ratingLabels[4]}"
    var tip = 0
    val tips = listOf(rb.btnTipNone to 0, rb.btnTip10 to 10, rb.btnTip20 to 20)
    tips.forEach { (btn, amount) ->
        btn.isSelected = amount == 0
        // Selecting a tip deselects the others by identity, which leaves exactly one selected.
        btn.setOnClickListener { tip = amount; tips.forEach { (other, _) -> other.isSelected = other === btn } }
    }
    val chips = listOf(rb.chipPolite, rb.chipCleanHelmet)
    chips.forEach { chip ->
        chip.alpha = 0.6f
        // A chip's alpha follows its selection, and the texts of the selected chips become the
        // feedback tags.
        chip.setOnClickListener { chip.isSelected = !chip.isSelected; chip.alpha = if (chip.isSelected) 1f else 0.6f }
    }
    rb.btnSubmitRating.setOnClickListener {
        saveTripRating(rideId, driverId, selectedRating.element, tip, chips.filter { it.isSelected }.map { it.text.toString() })
        Toast.makeText(this, "Thanks for rating ${selectedRating.element} ⭐", Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }
    // Any dismissal, by submit or otherwise, returns the rider to stage 0.
    dialog.setOnDismissListener { setRiderUiStage(0) }
    dialog.show()
}

/** The rating goes on the ride; the captain's average (rating text) is recomputed in a transaction. */
internal fun MainActivity.saveTripRating(rideId: String, driverId: String, stars: Int, tip: Int, tags: List<String>) {
    // The ride write is not awaited, and the captain transaction runs independently of it.
    firestore.collection("rides").document(rideId).set(hashMapOf("rating" to stars, "tipAmount" to tip,
        "feedbackTags" to tags, "ratedAt" to Timestamp.now()), SetOptions.merge())
    if (driverId.isEmpty()) return
    val ref = firestore.collection("captains").document(driverId)
    firestore.runTransaction { tx ->
        val snap = tx.get(ref)
        // Example: ratingCount 3 and ratingTotal 13.0 with a new 5 give count 4, total 18.0 and
        // the rating text "⭐ 4.5".
        val count = (snap.getLong("ratingCount") ?: 0L) + 1
        val total = (snap.getDouble("ratingTotal") ?: 0.0) + stars
        tx.set(ref, hashMapOf("ratingCount" to count, "ratingTotal" to total, "lastRating" to stars,
            "rating" to String.format(Locale.US, "⭐ %.1f", total / count)), SetOptions.merge())
        // The transaction needs no result. Firestore may run the block again if the document
        // changes in the meantime.
        null
    }
}

internal fun onRatingStarClick(starIdx: Int, selectedRating: Ref.IntRef, activity: MainActivity, starIcons: List<*>, bindingDialog: DialogTripRatingBinding, view: View) {
    selectedRating.element = starIdx
    starIcons.forEachIndexed { i, star ->
        (star as? TextView)?.apply {
            // The stars before starIdx are filled: for starIdx 3, indexes 0, 1 and 2 turn gold.
            text = if (i < starIdx) "★" else "☆"
            setTextColor(activity.getColor(if (i < starIdx) R.color.semantic_rating_gold else R.color.text_secondary))
        }
    }
    bindingDialog.tvRatingScoreLabel.text = "$starIdx ★ • ${ratingLabels[starIdx - 1]}"
}
