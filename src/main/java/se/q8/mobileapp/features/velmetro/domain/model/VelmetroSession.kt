package se.q8.mobileapp.features.velmetro.domain.model

import android.os.Parcelable

import java.time.Instant

import kotlinx.parcelize.Parcelize

import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * Parcelize needs every field, including Station and VelmetroSessionStatus, to be parcelable;
 * station and unit may be null.
 */
@Parcelize
data class VelmetroSession(
    val transactionId: String,
    val date: Instant,
    val station: Station?,
    val status: VelmetroSessionStatus,
    val total: Double,
    val currency: String,
    val volume: Double,
    val unit: String?,
    val pump: String
) : Parcelable
