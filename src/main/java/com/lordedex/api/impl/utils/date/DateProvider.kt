package com.lordedex.api.impl.utils.date

import java.util.Date

/**
 * Gives the current date; tests may hand in another.
 */
open class DateProvider {
    open fun currentDate(): Date = Date()
}

class DateProviderImpl : DateProvider()
