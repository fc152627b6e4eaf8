/*
 * Parcelable rental car offer that ties a car's specs, booking window and price to the
 * RentalLocation it is picked up from. Equality and hash cover all twelve fields, and the price is
 * compared through compareTo. The parcel writes the same twelve fields in constructor order and
 * nests the location's fields inline. RentalCarCreator rebuilds the car by reading them back in
 * that exact order.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import java.time.LocalDateTime

@Immutable
class RentalCar(
    val id: String,
    val serviceId: String,
    val rentalLocation: RentalLocation,
    override val name: String,
    override val motorType: String,
    override val transmissionType: String,
    override val maxSeats: Int,
    override val startTime: LocalDateTime,
    override val endTime: LocalDateTime,
    override val price: Double,
    override val currency: String,
    override val imageUrl: String
) : Parcelable, RentalCarDetails {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentalCar) return false

        if (id != other.id) return false
        if (serviceId != other.serviceId) return false
        if (rentalLocation != other.rentalLocation) return false
        if (name != other.name) return false
        if (motorType != other.motorType) return false
        if (transmissionType != other.transmissionType) return false
        if (maxSeats != other.maxSeats) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        // Using compareTo on the Double makes NaN equal to itself and keeps 0.0 apart from -0.0,
        // in line with the price hash below.
        if (price.compareTo(other.price) != 0) return false
        if (currency != other.currency) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + rentalLocation.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + motorType.hashCode()
        result = 31 * result + transmissionType.hashCode()
        result = 31 * result + maxSeats
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "RentalCar(id=$id, serviceId=$serviceId, rentalLocation=$rentalLocation, name=$name, motorType=$motorType, transmissionType=$transmissionType, maxSeats=$maxSeats, startTime=$startTime, endTime=$endTime, price=$price, currency=$currency, imageUrl=$imageUrl)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serviceId)
        // The location is written inline without a class name, so the reader must call
        // RentalLocation.CREATOR directly instead of readParcelable.
        rentalLocation.writeToParcel(out, flags)
        out.writeString(name)
        out.writeString(motorType)
        out.writeString(transmissionType)
        out.writeInt(maxSeats)
        // LocalDateTime is not Parcelable, so both times go through Java serialization. That
        // writes the class plus its serialized form and costs more than the primitive fields.
        out.writeSerializable(startTime)
        out.writeSerializable(endTime)
        out.writeDouble(price)
        out.writeString(currency)
        out.writeString(imageUrl)
    }

    class RentalCarCreator : Parcelable.Creator<RentalCar> {
        /**
         * These reads mirror writeToParcel field for field. A required string that comes back null
         * fails at its !! with a NullPointerException, and a wrong type fails at the LocalDateTime
         * casts.
         */
        override fun createFromParcel(parcel: Parcel) = RentalCar(
            parcel.readString()!!,
            parcel.readString()!!,
            RentalLocation.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readSerializable() as LocalDateTime,
            parcel.readSerializable() as LocalDateTime,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<RentalCar?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentalCar> = RentalCarCreator()
    }
}
