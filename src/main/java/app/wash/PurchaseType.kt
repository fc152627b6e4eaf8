package app.wash

/**
 * How a wash product is bought; the server's purchased-wash `type` carries these names.
 */
enum class PurchaseType {
    SINGLE,
    MONTHLY_SUBSCRIPTION,
}
