package app.stations.nearby

import java.util.function.Function
import stationmodel.StationWithDistance

/** Helper-FunctionalInterface to make key-Functions compatible with Java's invocations */
class StringKeyFunction(
    private val function: StationWithDistance.() -> String
) : Function<StationWithDistance, String> {

    /**
     * Adapts the receiver lambda to java.util.function.Function so it fits
     * Comparator.thenComparing as a name key.
     */
    override fun apply(t: StationWithDistance): String {
        return function.invoke(t)
    }
}
