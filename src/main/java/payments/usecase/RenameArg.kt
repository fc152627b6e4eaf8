/*
 * Pairs a payment method id with the custom name to assign.
 */
package payments.usecase

data class RenameArg(
    val id: String,
    val customName: String,
)
