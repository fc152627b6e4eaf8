package app.stations.nearby

import java.util.function.Function
import stationmodel.StationWithDistance

/** Helper-FunctionalInterface to make key-Functions compatible with Java's invocations */
class LongKeyFunction(
    private val function: StationWithDistance.() -> Long
) : Function<StationWithDistance, Long> {

    /**
     * Adapts the receiver lambda to java.util.function.Function so Comparator.comparing can take
     * it; the Long result is boxed, so the key is Comparable.
     */
    override fun apply(t: StationWithDistance): Long {
        return function.invoke(t)
    }
}
