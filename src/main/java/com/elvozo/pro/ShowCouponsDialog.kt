package com.elvozo.pro

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogCouponsBinding
import kotlin.math.max

/** The drawer's two coupons: ELVO20 takes 20% off the fare, RIDE25 a flat ₹25; a fare never goes below ₹0. */
internal enum class Coupon(val percentOff: Double, val flatOff: Double) {
    ELVO20(20.0, 0.0),
    RIDE25(0.0, 25.0);

    fun discountedFare(fare: Double): Double = max(0.0, fare - fare * percentOff / 100.0 - flatOff)

    /** The button's text: the code and what it takes off. */
    val label get() = "Apply $name • " + if (percentOff > 0) "${percentOff.toInt()}% off" else "₹${flatOff.toInt()} off"
}

fun MainActivity.showCouponsDialog() {
    val b = DialogCouponsBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(b.root).create()
    b.btnApplyCoupon1.text = Coupon.ELVO20.label
    b.btnApplyCoupon2.text = Coupon.RIDE25.label
    b.btnApplyCoupon1.setOnClickListener { if (applyCoupon(Coupon.ELVO20)) dialog.dismiss() }
    b.btnApplyCoupon2.setOnClickListener { if (applyCoupon(Coupon.RIDE25)) dialog.dismiss() }
    b.btnCloseCoupons.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/**
 * Applies [coupon] to the route's fare (currentRideFare) and makes the result the rider's offer.
 * Coupons don't stack: each one starts again from the route's fare. Without a drop and its fare, nothing applies.
 */
internal fun MainActivity.applyCoupon(coupon: Coupon): Boolean {
    if (dropoffGeoPoint == null || currentRideFare <= 0.0) {
        Toast.makeText(this, "Choose your drop first, then apply a coupon", Toast.LENGTH_SHORT).show()
        return false
    }
    customerNegotiatedOffer = coupon.discountedFare(currentRideFare)
    riderBinding?.tvCustomerNegotiatedOffer?.text = "₹${customerNegotiatedOffer.toInt()}"
    Log.d("ElvoZo", "Coupon ${coupon.name}: ₹$currentRideFare -> ₹$customerNegotiatedOffer")
    Toast.makeText(this, "🎟️ ${coupon.name} applied: you pay ₹${customerNegotiatedOffer.toInt()}", Toast.LENGTH_SHORT).show()
    return true
}
