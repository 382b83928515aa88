/*
 * Names the fixed set of alert kinds, covering incoming requests, booking and ride status changes,
 * payments and subscription expiry.
 */
package com.elvozo.pro.utils

enum class AlertType {
    INCOMING_RIDE,
    INCOMING_BOOKING,
    INCOMING_CALL,
    CHAT_MESSAGE,
    GENERAL_ALERT,
    BOOKING_ACCEPTED,
    BOOKING_REJECTED,
    CUSTOMER_CANCELLED,
    RIDER_CANCELLED,
    WAITING_CHARGE,
    WAITING_WARNING_5MIN,
    RIDE_STARTED,
    RIDE_COMPLETED,
    PAYMENT_RECEIVED,
    SUBSCRIPTION_EXPIRY
}
