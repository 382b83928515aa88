/*
 * Plan record whose fields all default, so it builds without arguments.
 */
package com.elvozo.pro.models

data class SubscriptionPlan(
    val planId: String = "",
    val title: String = "",
    val price: Double = 0.0,
    val durationDays: Int = 1,
    val description: String = ""
)
