/*
 * Holds a shared KronosClock that must be assigned before it is first read.
 */
package com.lordedex.api.utils

import com.lyft.kronos.KronosClock

object ClockProvider {

    lateinit var kronosClock: KronosClock

}
