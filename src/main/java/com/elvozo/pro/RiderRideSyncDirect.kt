/*
 * Passes every ride field, in the same order, straight to MainActivity.syncRiderRideState and adds
 * no logic of its own.
 */
package com.elvozo.pro

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncRiderRideDirect(
    activity: MainActivity, rideId: String, st: String, cName: String,
    cPhone: String, cId: String, cPlate: String, cLat: Double, cLng: Double, fare: Double
) {
    activity.syncRiderRideState(rideId, st, cName, cPhone, cId, cPlate, cLat, cLng, fare)
}
