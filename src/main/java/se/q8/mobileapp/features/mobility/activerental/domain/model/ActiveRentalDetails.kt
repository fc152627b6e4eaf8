/*
 * Bundles an ActiveRental with its price, an optional end location and its add-ons, and exposes
 * the bundle as a ParkingSession by forwarding every session member to the wrapped rental.
 * Parceling nests the parts in a fixed order: the rental, the price, the nullable location, then a
 * count followed by each add-on. The creator reads them back in that same order through each
 * part's own CREATOR, so reordering either side corrupts every field after the change.
 */
package se.q8.mobileapp.features.mobility.activerental.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import java.time.LocalDateTime
import parking.ParkingSession
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

/**
 * Active rental details used during an ongoing rental.
 */
@Immutable
data class ActiveRentalDetails(
	val rental: ActiveRental,
	val price: Price,
	val endLocation: UiLocation?,
	val addOns: List<RentalAddOn>
) : ParkingSession, Parcelable {
	/**
	 * Read from rental on each access, so these values always match the wrapped rental.
	 */
	override val startTime: LocalDateTime
		get() = rental.startTime
	override val endTime: LocalDateTime
		get() = rental.endTime

	override val durationMillis: Long
		get() = rental.durationMillis
	override val plateNumber: String
		get() = rental.plateNumber
	override val amountCents: Long
		get() = rental.amountCents
	override val currency: String
		get() = rental.currency
	override val isExpired: Boolean
		get() = rental.isExpired
	override val isActive: Boolean
		get() = rental.isActive
	override val zoneCode: String
		get() = rental.zoneCode
	override val name: String
		get() = rental.name

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		rental.writeToParcel(dest, flags)
		price.writeToParcel(dest, flags)
		// writeParcelable stores the class name along with the data, which lets a null endLocation
		// be written and read back as null.
		dest.writeParcelable(endLocation, flags)
		// The count goes first so the creator knows how many add-ons to read; an empty list writes
		// just 0.
		dest.writeInt(addOns.size)
		addOns.forEach { addOn ->
			addOn.writeToParcel(dest, flags)
		}
	}

	private class ActiveRentalDetailsCreator : Parcelable.Creator<ActiveRentalDetails> {
		override fun createFromParcel(source: Parcel): ActiveRentalDetails {
			return ActiveRentalDetails(
				rental = ActiveRental.CREATOR.createFromParcel(source),
				price = Price.CREATOR.createFromParcel(source),
				endLocation = source.readParcelable(ActiveRentalDetails::class.java.classLoader),
				addOns = let {
					// For example, with two add-ons the size reads 2, and exactly two RentalAddOn
					// records are taken from the parcel; buildList uses the size only as a
					// capacity hint.
					val size = source.readInt()
					buildList(size) {
						repeat(size) {
							add(RentalAddOn.CREATOR.createFromParcel(source))
						}
					}
				}
			)
		}

		override fun newArray(size: Int): Array<ActiveRentalDetails?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * The Android framework finds CREATOR through the static field, so a warning that it has
		 * no callers does not mean it can be removed.
		 */
		@Suppress("unused")
		@JvmField
		val CREATOR: Parcelable.Creator<ActiveRentalDetails> = ActiveRentalDetailsCreator()
	}
}
