/*
 * Immutable user record: id, telephone and licence flags, each with its own verified flag, plus an
 * overall one.
 */
package app.rental

import androidx.compose.runtime.Immutable

@Immutable
data class MobilityUser(
    val id: Long,
    val hasDrivingLicense: Boolean,
    val isDrivingLicenseVerified: Boolean,
    val telephone: String,
    val isTelephoneVerified: Boolean,
    val isVerified : Boolean,
)
