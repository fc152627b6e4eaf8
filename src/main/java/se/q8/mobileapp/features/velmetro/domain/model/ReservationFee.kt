/*
 * Parcelable reservation fee: a Double amount paired with its currency string.
 */
package se.q8.mobileapp.features.velmetro.domain.model

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class ReservationFee(
    val amount: Double,
    val currency: String
) : Parcelable
