package com.elvozo.pro

import android.location.Location
import org.osmdroid.util.GeoPoint

class FetchGpsLocationCallback(
    private val activity: MainActivity
) : (Location?) -> Unit {
    override fun invoke(loc: Location?) {
                // A null location changes no state and skips captain discovery.
                if (loc != null) {
                    activity.liveGpsPoint = GeoPoint(loc.latitude, loc.longitude)
                    
                    // Move the self-location marker to the live GPS point
                    activity.updateCaptainMapSelfLocation()
                    
                    // A manually chosen pickup is kept; live GPS then moves only the self-location
                    // marker.
                    if (!activity.isPickupManual) {
                        // We are still on live pickup, update point & address
                        activity.currentGeoPoint = activity.liveGpsPoint!!
                        activity.pickupGeoPoint = activity.liveGpsPoint
                        // Cannot be null here: it was assigned from loc just above.
                        activity.reverseGeocodeLiveLocation(activity.liveGpsPoint!!)
                        activity.updateMapMarkers()
                        
                        // If dropoff is set, recalculate road fares from the new live location!
                        if (activity.dropoffGeoPoint != null) {
                            // Fares are recomputed only once a dropoff exists.
                            activity.calculateRoadRouteAndFares()
                        }
                    }
                    
                    // FETCH ALL AVAILABLE CAPTAINS NEARBY!
                    activity.discoverNearbyCaptains()
                }
    }
}
