/*
 * Records one opt-in flag per marketing channel, compared by value.
 */
package account

import androidx.compose.runtime.Immutable

@Immutable
data class MarketingConsents(val sms: Boolean, val email: Boolean, val physical: Boolean, val push: Boolean, val partners: Boolean, val socialMedia: Boolean)
