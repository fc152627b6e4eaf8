/*
 * Holds one station's wash offers. The lazy products list puts single washes before subscriptions.
 */
package app.wash

data class AvailableWashProducts(
    val stationId: Long,
    val monthlySubscriptions: List<WashProduct2>,
    val singleWashes: List<WashProduct2>
) {
	val products by lazy { singleWashes + monthlySubscriptions }
}
