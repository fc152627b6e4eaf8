/*
 * Copies the six marketing flags of a ConsentsEntity into MarketingConsents by position: phone,
 * email, physical, push, partners, then social media.
 */
package account.consents

import account.MarketingConsents
import se.q8.mobileapp.features.account.data.network.ConsentsEntity

fun ConsentsEntity.toMarketingConsents(): MarketingConsents {
    return MarketingConsents(
        marketing.phone,
        marketing.email,
        marketing.physical,
        marketing.push,
        marketing.partners,
        marketing.socialMedia
    )
}
