/*
 * Holds one vehicle type as Gson maps it from JSON keys, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. Strings are written directly. Each
 * nullable Int, enum or Boolean is preceded by an Int presence flag.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleType(
  @Expose
  @SerializedName("id")
  val vehicleTypeId: String,

  @Expose
  @SerializedName(value = "detail_text")
  internal val details: String?,

  @Expose
  @SerializedName(value = "estimated_fuel_efficiency_display")
  val estimatedFuelEfficiencyDisplay: String?,

  @Expose
  @SerializedName(value = "estimated_fuel_range_display")
  internal val estimatedFuelRangeDisplay: String?,

  @Expose
  @SerializedName("vehicle_image_url")
  val imageUrlString: String?,

  @Expose
  @SerializedName("icon_image_url")
  val logoUrlString: String?,

  @Expose
  @SerializedName("max_passengers")
  val maximumNumberOfPassengers: Int?,

  @Expose
  @SerializedName(value = "name")
  val vehicleDisplayName: String?,

  @Expose
  @SerializedName(value = "transmission_type")
  val transmissionType: TransmissionTypeNetworkModel?,

  @Expose
  @SerializedName(value = "motor_type")
  val motorType: MotorType?,

  @Expose
  @SerializedName("service_id")
  val serviceId: String?,

  @Expose
  @SerializedName("is_available")
  val isAvailable: Boolean?,

  @Expose
  @SerializedName("a_to_b_rental_enabled")
  val aTobRentalsEnabled: Boolean?
) : Parcelable {

  /**
   * Constants map to JSON strings through SerializedName, and their name is what goes into the
   * parcel.
   */
  enum class TransmissionTypeNetworkModel {
    @SerializedName("AUTOMATIC")
    AUTOMATIC,

    @SerializedName("MANUAL")
    MANUAL
  }

  enum class MotorType {
    @SerializedName("ELECTRIC")
    ELECTRIC,

    @SerializedName("GAS")
    GAS,

    @SerializedName("HYBRID")
    HYBRID
  }

  /**
   * Returns 0 because the parcel carries no file descriptors.
   */
  override fun describeContents(): Int = 0

  override fun writeToParcel(
    out: Parcel,
    flags: Int
  ) = with(out) {
    writeString(vehicleTypeId)
    writeString(details)
    writeString(estimatedFuelEfficiencyDisplay)
    writeString(estimatedFuelRangeDisplay)
    writeString(imageUrlString)
    writeString(logoUrlString)

    // A flag of 0 means null with no value following, and 1 means the value follows; for example,
    // 4 passengers writes 1 then 4, while null writes only 0.
    if (maximumNumberOfPassengers == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(maximumNumberOfPassengers)
    }

    writeString(vehicleDisplayName)

    if (transmissionType == null) {
      writeInt(0)
    } else {
      writeInt(1)
      // The enum is stored by its constant name, and Creator restores it with valueOf, which
      // throws if the name matches no constant.
      writeString(transmissionType.name)
    }

    if (motorType == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeString(motorType.name)
    }

    writeString(serviceId)

    if (isAvailable == null) {
      writeInt(0)
    } else {
      writeInt(1)
      // Booleans are written as 1 or 0 after the flag, and Creator treats any nonzero value as
      // true.
      writeInt(if (isAvailable) 1 else 0)
    }

    if (aTobRentalsEnabled == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(if (aTobRentalsEnabled) 1 else 0)
    }
  }

  class Creator : Parcelable.Creator<VehicleType> {
    override fun createFromParcel(parcel: Parcel): VehicleType {
      // The reads must follow writeToParcel's order exactly, because a shifted read would
      // misinterpret every later field. vehicleTypeId is non-null, so its string is read back with
      // !!.
      return VehicleType(
        vehicleTypeId = parcel.readString()!!,
        details = parcel.readString(),
        estimatedFuelEfficiencyDisplay = parcel.readString(),
        estimatedFuelRangeDisplay = parcel.readString(),
        imageUrlString = parcel.readString(),
        logoUrlString = parcel.readString(),
        maximumNumberOfPassengers = if (parcel.readInt() == 0) null else parcel.readInt(),
        vehicleDisplayName = parcel.readString(),
        transmissionType =
          if (parcel.readInt() == 0) null else TransmissionTypeNetworkModel.valueOf(
            parcel.readString()!!
          ),
        motorType =
          if (parcel.readInt() == 0) null else MotorType.valueOf(parcel.readString()!!),
        serviceId = parcel.readString(),
        isAvailable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        aTobRentalsEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<VehicleType?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VehicleType> = Creator()
  }
}
