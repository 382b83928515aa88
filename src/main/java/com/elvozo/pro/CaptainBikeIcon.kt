/*
 * Draws the captain's map marker as a bitmap, with an emoji bike centred on two concentric discs.
 */
package com.elvozo.pro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The live captain's map icon: a bike on a yellow disc with a dark rim. */
fun MainActivity.createCaptainBikeIconDrawable(): Drawable {
    // The size is kept at least 1 px, because Bitmap.createBitmap throws for zero width or height.
    val size = dpToPx(40).coerceAtLeast(1)
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val r = size / 2f
    paint.color = getColor(R.color.uber_black)
    canvas.drawCircle(r, r, r, paint)
    paint.color = getColor(R.color.rapido_yellow)
    canvas.drawCircle(r, r, r * 0.85f, paint)
    paint.textSize = size * 0.5f
    paint.textAlign = Paint.Align.CENTER
    // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down to
    // centre the glyph vertically on r.
    canvas.drawText("🏍", r, r - (paint.descent() + paint.ascent()) / 2, paint)
    return BitmapDrawable(resources, bmp)
}
