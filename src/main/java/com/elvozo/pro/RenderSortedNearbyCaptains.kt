/*
 * Orders captains nearest first, in place, then renders them on the map and in the carousel.
 */
package com.elvozo.pro

fun renderSortedNearbyCaptains(activity: MainActivity, list: MutableList<com.elvozo.pro.models.NearbyCaptain>) {
                // Sort by distance, nearest first
                if (list.size > 1) {
                    // The sort is stable, so captains with equal distances keep their incoming
                    // order.
                    list.sortBy { it.distanceKm }
                }
                
                activity.renderNearbyCaptainsOnMap(list)
                activity.renderNearbyCaptainsInCarousel(list)
    }
