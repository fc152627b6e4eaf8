/*
 * Carries the ticket id, title and message for one chat notification.
 */
package com.syvinor.shake.internal

data class ChatNotificationEvent(
    val ticketId: String,
    val title: String,
    val message: String
)
