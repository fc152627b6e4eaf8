package app.wash

object WashProductPreviews {
	/**
	 * Fixed sample data; accessesUsed 1 of 3 accesses leaves 2.
	 */
	val sampleProduct = WashProduct(
		id = 1,
		paymentId = "123",
		productId = "",
		status = WashProduct.PurchaseStatus.ACTIVE,
		licensePlates = "ABC 123",
		accesses = 3,
		accessesUsed = 1,
		name = "Fancy Product",
		description = "",
		benefits = "",
		type = PurchaseType.SINGLE,
		price = 199.0,
		currency = "SEK",
		startDate = "2023-01-01",
		expiryDate = "2023-01-01"
	)
}
