/*
 * Holds fixed sample payment methods. One bank card, one fleet card and one virtual payment entry
 * are kept as separate values, and a list combines the bank and fleet samples with four more bank
 * cards and the NewCard entry. All values are built once, when the object is first accessed. They
 * carry masked card numbers, names, expiry strings and vendors.
 */
package payments.usecase

import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.FleetCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.payments.domain.model.VirtualPaymentOperator

object SamplePaymentMethods {

    val sampleBankCard = PaymentMethod.BankCard(
        id = "1",
        cardNumber = "1234********5678",
        customName = "My Visa",
        expiryDate = "01/24",
        vendor = BankCardVendor.VISA
    )

    val sampleFleetCard = PaymentMethod.FleetCard(
        id = "6",
        cardNumber = "6666********9999",
        customName = "My FleetCard",
        expiryDate = "01/25",
        vendor = FleetCardVendor.KUNDEKORT,
        isMileageRequired = false,
    )

    /**
     * This entry is not included in samplePaymentMethods.
     */
    val sampleApplePay = PaymentMethod.ApplePay(
        id = "7",
        vendor = VirtualPaymentOperator.APPLE_PAY
    )

    /**
     * Holds seven entries in the id order 1, 6, 2, 3, 4, 5, followed by NewCard. Ids 2 to 5 share
     * one masked number and expiry and differ only in name and vendor.
     */
    val samplePaymentMethods: List<PaymentMethod> = listOf(
        sampleBankCard,
        sampleFleetCard,
        PaymentMethod.BankCard(
            id = "2",
            cardNumber = "4444********3333",
            customName = "My MasterCard",
            expiryDate = "01/23",
            vendor = BankCardVendor.MASTERCARD
        ),
        PaymentMethod.BankCard(
            id = "3",
            cardNumber = "4444********3333",
            customName = "My AmericanExpress",
            expiryDate = "01/23",
            vendor = BankCardVendor.AMERICAN_EXPRESS
        ),
        PaymentMethod.BankCard(
            id = "4",
            cardNumber = "4444********3333",
            customName = "My DinersClub",
            expiryDate = "01/23",
            vendor = BankCardVendor.DINERS_CLUB
        ),
        PaymentMethod.BankCard(
            id = "5",
            cardNumber = "4444********3333",
            customName = "My Dankort",
            expiryDate = "01/23",
            vendor = BankCardVendor.DANKORT
        ),
        PaymentMethod.NewCard,
    )
}
