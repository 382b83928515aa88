/*
 * Builds four fixed demo captains scattered around a pickup point and hands that list to the
 * activity's map renderer and carousel renderer, in that order. No network or location lookup is
 * involved; the output depends only on the pickup coordinates.
 */
package com.elvozo.pro

import org.osmdroid.util.GeoPoint

fun renderPartnerCaptains(activity: MainActivity, pickupPt: GeoPoint) {
                // Demo partner captains placed around the pickup point
                val baseLat = pickupPt.latitude
                // Each captain's position is the pickup shifted by a fixed offset in degrees, so a
                // pickup at 10.0000, 20.0000 puts Demo Captain One at 10.0035, 20.0028 and Demo
                // Captain Three at 10.0021, 19.9955.
                val baseLng = pickupPt.longitude
                // The distanceKm values are fixed literals and are not computed from the offsets.
                // They are already in ascending order (0.4, 0.7, 0.9, 1.1), so the list needs no
                // sorting before rendering.
                val partnerCaptains = listOf(
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_demo1",
                        name = "Demo Captain One",
                        phone = "+91 90000 00001",
                        rating = "⭐ 4.95",
                        vehiclePlate = "WB 02 AB 1234",
                        vehicleModel = "Hero Splendor Plus",
                        dlVerified = true,
                        latitude = baseLat + 0.0035,
                        longitude = baseLng + 0.0028,
                        distanceKm = 0.4,
                        isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_demo2",
                        name = "Demo Captain Two",
                        phone = "+91 90000 00002",
                        rating = "⭐ 4.90",
                        vehiclePlate = "WB 06 EF 5678",
                        vehicleModel = "Honda Shine",
                        dlVerified = true,
                        latitude = baseLat - 0.0042,
                        longitude = baseLng + 0.0031,
                        distanceKm = 0.7,
                        isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_demo3",
                        name = "Demo Captain Three",
                        phone = "+91 90000 00003",
                        rating = "⭐ 4.88",
                        vehiclePlate = "WB 04 GH 9012",
                        vehicleModel = "Bajaj Pulsar 150",
                        dlVerified = true,
                        latitude = baseLat + 0.0021,
                        longitude = baseLng - 0.0045,
                        distanceKm = 0.9,
                        isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_demo4",
                        name = "Demo Captain Four",
                        phone = "+91 90000 00004",
                        rating = "⭐ 4.92",
                        vehiclePlate = "WB 08 JK 3456",
                        vehicleModel = "TVS Apache RTR",
                        dlVerified = true,
                        latitude = baseLat - 0.0038,
                        longitude = baseLng - 0.0032,
                        distanceKm = 1.1,
                        isAvailable = true
                    )
                )
                
                // The map and the carousel receive the same list instance, so both show the four
                // captains in the same order.
                activity.renderNearbyCaptainsOnMap(partnerCaptains)
                activity.renderNearbyCaptainsInCarousel(partnerCaptains)
    }
