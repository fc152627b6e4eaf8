/*
 * Turns a toggle into a new MarketingConsents with only push set to the value, and passes it to
 * callback.
 */
package settings.presentation

import account.MarketingConsents

class FifthFlagUpdater(
    private val callback: (MarketingConsents) -> Unit,
    private val flags: MarketingConsents,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val updatedFlags = flags.copy(push = value)
        callback(updatedFlags)
    }
}
