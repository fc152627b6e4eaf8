/*
 * A fixed sample of an active single-wash purchase priced at 199.0 SEK, for previews. The parsed
 * Instants keep it the same on every run.
 */
package app.wash

import java.time.Instant

object WashProductPreviews {
	/**
	 * Fixed sample data; 1 wash used, 2 left.
	 */
	val sampleProduct = WashProduct(
		id = 1,
		cardId = "123",
		transactionId = "",
		status = WashProduct.PurchaseStatus.ACTIVE,
		licensePlate = "ABC 123",
		washesLeft = 2,
		washesUsed = 1,
		name = "Fancy Product",
		type = PurchaseType.SINGLE,
		price = 199.0,
		currency = "SEK",
		date = Instant.parse("2023-01-01T00:00:00Z"),
		renewalDate = Instant.parse("2023-01-01T00:00:00Z")
	)
}
