package geo

import kotlin.math.roundToLong

/** A distance in metres, rounded to whole metres. */
fun toLongMetres(metres: Double): Long = metres.roundToLong()
