/*
 * Turns each API payment method into a domain PaymentMethod or null, so callers can drop entries
 * they cannot show. Provider strings are matched against the domain vendor enums through
 * enumValueOrNull.
 */
package mapper

import se.q8.mobileapp.features.payments.data.network.PaymentMethodEntity
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.FleetCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.payments.domain.model.VirtualPaymentOperator

/**
 * Maps a payment method from the API to the domain: the type (EMV, FLEETCARD, APPLE_PAY) picks the
 * kind and the provider names the vendor. Unknown types or providers, or a card without data, give
 * null.
 */
object PaymentMethodMapper {

    fun toDomain(entity: PaymentMethodEntity): PaymentMethod? {
        val data = entity.data
        // The type match is exact and case-sensitive; APPLE_PAY reads no data, only the id and the
        // operator.
        return when (entity.type) {
            "EMV" -> {
                val vendor = enumValueOrNull<BankCardVendor>(entity.provider) ?: return null
                data ?: return null
                // A missing customName or providerId becomes an empty string rather than null.
                PaymentMethod.BankCard(
                    id = entity.id,
                    cardNumber = data.cardNumber,
                    customName = data.customName.orEmpty(),
                    expiryDate = data.expiry,
                    vendor = vendor,
                    tokenId = entity.providerId.orEmpty(),
                )
            }
            "FLEETCARD" -> {
                val vendor = enumValueOrNull<FleetCardVendor>(entity.provider) ?: return null
                data ?: return null
                // A fleet card without fleetCard details gets false for all three requirements.
                PaymentMethod.FleetCard(
                    id = entity.id,
                    cardNumber = data.cardNumber,
                    customName = data.customName.orEmpty(),
                    expiryDate = data.expiry,
                    vendor = vendor,
                    isMileageRequired = data.fleetCard?.mileageRequired ?: false,
                    isVehicleNumberRequired = data.fleetCard?.vehicleNumberRequired ?: false,
                    drivingLicenseRequired = data.fleetCard?.drivingLicenseNumberRequired ?: false,
                )
            }
            "APPLE_PAY" -> enumValueOrNull<VirtualPaymentOperator>(entity.provider)?.let { PaymentMethod.ApplePay(entity.id, it) }
            else -> null
        }
    }

    /**
     * This compares with the constant names exactly, and where valueOf would throw on an unknown
     * name, it returns null.
     */
    private inline fun <reified T : Enum<T>> enumValueOrNull(name: String): T? =
        enumValues<T>().firstOrNull { it.name == name }
}
