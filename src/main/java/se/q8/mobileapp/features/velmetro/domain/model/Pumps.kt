/*
 * Pump list with the reservation fee, kept together as one parcelable, Compose-stable value.
 */
package se.q8.mobileapp.features.velmetro.domain.model

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class Pumps(
    val pumps: List<Pump>,
    val reservationFee: ReservationFee
) : Parcelable
