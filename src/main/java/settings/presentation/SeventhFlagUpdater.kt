/*
 * Toggle callback: builds a copy of the captured consents with only socialMedia changed and passes
 * it to callback.
 */
package settings.presentation

import account.MarketingConsents

class SeventhFlagUpdater(
    private val callback: (MarketingConsents) -> Unit,
    private val flags: MarketingConsents,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val updatedFlags = flags.copy(socialMedia = value)
        callback(updatedFlags)
    }
}
