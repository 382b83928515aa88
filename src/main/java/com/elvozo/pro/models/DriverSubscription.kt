/*
 * Records a driver's subscription status, chosen plan and trial or paid-until Timestamps.
 */
package com.elvozo.pro.models

import com.google.firebase.Timestamp

/**
 * Plan and all dates default to null.
 */
data class DriverSubscription(
    val status: String = "TRIAL",
    val planId: String? = null,
    val trialStartDate: Timestamp? = null,
    val trialEndDate: Timestamp? = null,
    val activeUntil: Timestamp? = null
)
