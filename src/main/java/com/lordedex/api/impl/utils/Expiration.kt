/*
 * Pairs a value with a fixed expiration moment. The moment is computed once at construction from
 * the DateProvider's current date plus the given seconds. Later isExpired calls compare it with a
 * fresh current date from the same provider.
 */
package com.lordedex.api.impl.utils

import com.lordedex.api.impl.utils.date.DateProvider
import java.util.Calendar
import java.util.Date

/**
 * Holds a value together with the date at which it expires.
 */
data class Expiration<T>(
        val data: T,
        private val timeUntilExpiration: TimeUntilExpiration,
        private val dateProvider: DateProvider = DateProvider()
) {
    private val expirationDate: Date

    init {
        val startDate: Date? = dateProvider.currentDate()
        val timeInSeconds = timeUntilExpiration.expirationTimeInSeconds
        verifyDateIsNotNull(startDate)
        expirationDate = calculateExpirationDate(startDate!!, timeInSeconds)
    }

    private fun verifyDateIsNotNull(date: Date?) {
        if (date == null) {
            throw IllegalArgumentException("The date must not be null")
        }
    }

    private fun calculateExpirationDate(startDate: Date, expirationTimeInSeconds: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        calendar.add(Calendar.SECOND, expirationTimeInSeconds)
        return calendar.time
    }

    fun isExpired(): Boolean {
        val currentDate = dateProvider.currentDate()
        // The check is strictly "before": with expiration at 10:01:30, a check at 10:01:30 is not
        // expired and one at 10:01:31 is.
        return expirationDate.before(currentDate)
    }

    fun isNotExpired(): Boolean = !isExpired()
}
