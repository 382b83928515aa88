/*
 * Vehicle record; every field defaults, with type starting as "AUTO".
 */
package com.elvozo.pro.models

data class VehicleDetails(
    val type: String = "AUTO",
    val plateNumber: String = "",
    val makeModel: String = ""
)
