/*
 * A parcelable pump value that Compose treats as stable, holding an id and a label.
 */
package se.q8.mobileapp.features.velmetro.domain.model

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class Pump(
    val id: String,
    val label: String
) : Parcelable
