/*
 * Toggle callback: copies the captured consents with sms replaced by the new value and passes the
 * copy to callback.
 */
package settings.presentation

import account.MarketingConsents

class FirstFlagUpdater(
    private val callback: (MarketingConsents) -> kotlin.Unit,
    private val flags: MarketingConsents,
) : (kotlin.Boolean) -> kotlin.Unit {
    override fun invoke(value: kotlin.Boolean) {
        val updatedFlags = flags.copy(sms = value)
        callback(updatedFlags)
    }
}
