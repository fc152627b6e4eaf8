/*
 * Copies the consents captured at construction with email set to the value; repeated calls don't
 * accumulate earlier changes.
 */
package settings.presentation

import account.MarketingConsents

class ThirdFlagUpdater(
    private val callback: (MarketingConsents) -> kotlin.Unit,
    private val flags: MarketingConsents,
) : (kotlin.Boolean) -> kotlin.Unit {
    override fun invoke(value: kotlin.Boolean) {
        val updatedFlags = flags.copy(email = value)
        callback(updatedFlags)
    }
}
