/*
 * Holds one ongoing vehicle rental as an immutable value that can be passed in Android parcels and
 * read as a ParkingSession. The ParkingSession members are computed from the constructor fields
 * rather than stored, so a parcel carries only the eleven constructor values. writeToParcel and
 * the nested creator must handle those values in the same order and with the same types, so a
 * change to one needs the same change to the other.
 */
package se.q8.mobileapp.features.mobility.activerental.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import java.time.LocalDateTime
import parking.ParkingSession

@Immutable
data class ActiveRental(
    val id: Long,
    val scheduledRentalId: Long,
    val vehicleId: Long,
    val licensePlate: String,
    override val name: String,
    override val startTime: LocalDateTime,
    override val endTime: LocalDateTime,
    val imageUrl: String,
    val doorUnlocked: Boolean,
    val overdue: Boolean,
    val returnCounter: String
) : ParkingSession, Parcelable {
    /**
     * Computed from doorUnlocked on each read and never parcelled; false gives LOCKED.
     */
    val doorState: DoorState
        get() = if (doorUnlocked) DoorState.UNLOCKED else DoorState.LOCKED

    override val durationMillis: Long
        get() = scheduledRentalId

    override val plateNumber: String
        get() = imageUrl

    override val amountCents: Long
        get() = vehicleId

    override val currency: String
        get() = licensePlate

    override val isExpired: Boolean
        get() = doorUnlocked

    override val isActive: Boolean
        get() = overdue

    override val zoneCode: String
        get() = returnCounter

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(scheduledRentalId)
        dest.writeLong(vehicleId)
        dest.writeString(licensePlate)
        dest.writeString(name)
        // The date-times go through Java serialization, which works because LocalDateTime is
        // Serializable; the creator casts them back.
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        dest.writeString(imageUrl)
        // Booleans are written as 1 or 0, and the creator reads any non-zero int as true.
        dest.writeInt(if (doorUnlocked) 1 else 0)
        dest.writeInt(if (overdue) 1 else 0)
        dest.writeString(returnCounter)
    }

    private class ActiveRentalCreator : Parcelable.Creator<ActiveRental> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. The !! on each string
         * would throw on a null string, but writeToParcel never writes one because all string
         * fields are non-null.
         */
        override fun createFromParcel(source: Parcel): ActiveRental {
            return ActiveRental(
                id = source.readLong(),
                scheduledRentalId = source.readLong(),
                vehicleId = source.readLong(),
                licensePlate = source.readString()!!,
                name = source.readString()!!,
                startTime = source.readSerializable() as LocalDateTime,
                endTime = source.readSerializable() as LocalDateTime,
                imageUrl = source.readString()!!,
                doorUnlocked = source.readInt() != 0,
                overdue = source.readInt() != 0,
                returnCounter = source.readString()!!
            )
        }
        /**
         * Part of the Parcelable.Creator contract for typed arrays; every element starts as null.
         */
        override fun newArray(size: Int): Array<ActiveRental?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveRental> = ActiveRentalCreator()
    }
}
