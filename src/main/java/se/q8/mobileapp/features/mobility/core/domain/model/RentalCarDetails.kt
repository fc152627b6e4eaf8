/*
 * Adds price and vehicle spec fields to vehicle details. It also gives default display texts that
 * the nested helper object rebuilds on every read, so an implementer that overrides them can call
 * the same helpers.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import rental.VehicleDetails
import se.q8.mobileapp.R
import android.text.TextUtils
import time.UiText
import app.utils.formatCurrencyWithSpace

interface RentalCarDetails : VehicleDetails {
    val priceText: String
        get() = RentalCarDetailsText.formatPrice(this)
    val price: Double
    val currency: String
    val detailsText: UiText.Compound
        get() = RentalCarDetailsText.buildDetailTexts(this)
    val transmissionType: String
    val motorType: String
    val maxSeats: Int

    object RentalCarDetailsText {
        fun buildDetailTexts(vehicle: RentalCarDetails): UiText.Compound {
            val strings = ArrayList<UiText>()

            // Only empty values are skipped, so whitespace is kept. Each value is lowercased, then
            // its first letter is capitalized for the current locale, so "PETROL" becomes
            // "Petrol".
            if (!TextUtils.isEmpty(vehicle.motorType)) {
                strings.add(
                    UiText.Plain(vehicle.motorType.lowercase().capitalize(Locale.current))
                )
            }

            if (!TextUtils.isEmpty(vehicle.transmissionType)) {
                strings.add(UiText.Plain(
                    vehicle.transmissionType.lowercase().capitalize(Locale.current)
                ))
            }

            // A count of zero or less adds no part. The count is both the plural quantity and its
            // format argument. If all three parts are skipped, the compound holds no texts.
            if (vehicle.maxSeats > 0) {
                strings.add(UiText.Plural(R.plurals.mobility_vehicle_label_seats, vehicle.maxSeats, *arrayOf<Any>(vehicle.maxSeats)))
            }

            return UiText.Compound(*strings.toTypedArray(), separator = " | ")
        }


        fun formatPrice(vehicle: RentalCarDetails): String {
            return formatCurrencyWithSpace(vehicle.price, vehicle.currency)
        }
    }

}
