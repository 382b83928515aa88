/*
 * Adapts a star tap in the rating dialog to onRatingStarClick, carrying that star's index, the
 * shared selected-rating holder, the star icons and the dialog binding; one listener is built for
 * each star.
 */
package com.elvozo.pro

import android.view.View
import com.elvozo.pro.databinding.DialogTripRatingBinding
import kotlin.jvm.internal.Ref

internal class RatingStarClickListener(
    private val starIdx: Int,
    private val selectedRating: Ref.IntRef,
    private val activity: MainActivity,
    private val starIcons: List<*>,
    private val bindingDialog: DialogTripRatingBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        onRatingStarClick(starIdx, selectedRating, activity, starIcons, bindingDialog, view)
    }

}
