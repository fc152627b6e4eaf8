/*
 * Vehicle is a response model whose `@Expose` fields are filled from the JSON keys named in
 * `@SerializedName`, and it implements `Parcelable` by hand so it can be passed inside a `Parcel`.
 * The `writeToParcel` method and `Creator.createFromParcel` must stay in lockstep. Each nullable
 * number or object goes out as an int flag (0 or 1) followed by the value, each enum as its name,
 * and each list as a flag, a count and then the items. The reader consumes them in exactly that
 * order. `GpsPosition` uses the same flag scheme, and the `latlng` getter derives a coordinate
 * from it and caches the result in the one unannotated field.
 */
package com.lordedex.api.impl.responses

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.enums.ParkedLocationFeedback
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameter order is also the order in which `Creator` reads values back. A new
 * field must therefore be added at matching positions in the constructor, `writeToParcel` and
 * `createFromParcel`. The defaults on `remainingMileage` and `services` apply only when a caller
 * omits those arguments; `Creator` always passes every argument.
 */
data class Vehicle(@Expose val id: Long,
              @Expose @SerializedName("vehicle_pic_absolute_url") val vehiclePicAbsoluteUrl: String?,
              @Expose @SerializedName("vehicle_pic") val vehiclePic: String?,
              @Expose @SerializedName("vin_number") val vin: String?,
              @Expose @SerializedName("lat") val lat: Double?,
              @Expose @SerializedName("lng") val lng: Double?,
              @Expose @SerializedName("vehicle_type_id") val vehicleTypeId: String?,
              @Expose @SerializedName("vehicle_type") val vehicleType: Any?,
              @Expose @SerializedName("license_plate_number") val licensePlateNumber: String?,
              @Expose @SerializedName("fuel_percentage") val fuelPercentage: Double?,
              @Expose @SerializedName("door") val door: Door?,
              @Expose @SerializedName("gpsposition") var gpsPosition: GpsPosition?,
              @Expose @SerializedName("remaining_mileage") val remainingMileage: Double? = 0.0,
              @Expose @SerializedName("remaining_range_in_meters") val remainingRangeMeters: Double?,
              @Expose @SerializedName("vehicle_make") internal val vehicleDisplayName: String?,
              @Expose @SerializedName("reservation_status") internal val vehicleStatus: String?,
              @Expose @SerializedName("battery_level") private val batteryLevel: Double?,
              @Expose @SerializedName("battery_voltage") val batteryVoltage: Double?,
              @Expose @SerializedName("services") internal var services: List<Service>? = ArrayList(),
              @Expose @SerializedName("motor_type") internal val motorType: String?,
              @Expose @SerializedName("is_available") private val available: Boolean,
              @Expose @SerializedName("location_feedback_on_park") internal val parkedLocation: ParkedLocationFeedback?,
              @Expose @SerializedName("carsharing_hardware_vendor") val hardwareVendor: Vendor?,
              private var latlngJsonField: LatLng?,
              @Expose @SerializedName("marker_type") val vehicleMarker: VehicleMarkerUrl?,
              @Expose @SerializedName("multipurpose_pin") val multipurposePin: String?,
              @Expose @SerializedName("vehicle_name") val vehicleName: String?,
              @Expose @SerializedName("fuel_cards") internal var _fuelCards: List<FuelCard>?,
              @Expose @SerializedName("vehicle_category") val vehicleCategory: VehicleCategory?

) : Parcelable {
    // `PERSONAL` and `BUSINESS` select services whose `isBusiness` flag is false or true
    // respectively. `ANY` accepts either kind.
    enum class ServiceType {
        PERSONAL, BUSINESS, ANY
    }

    // JSON carries the lowercase strings given in `@SerializedName`. Parcels carry the constant
    // name, such as "CAR", which is read back with `valueOf`, so renaming a constant changes the
    // parcel contents.
    enum class VehicleCategory {
        @SerializedName("car")
        CAR,

        @SerializedName("bike")
        BIKE,

        @SerializedName("truck")
        TRUCK
    }

    data class GpsPosition(@Expose @SerializedName("lat") val latitude: Double?,
                           @Expose @SerializedName("location") val location: LocationPlus?,
                           @Expose @SerializedName("lng") val longitude: Double?) : Parcelable {
        /**
         * Reads the three fields in the order `writeToParcel` writes them: latitude, location,
         * then longitude.
         */
        class Creator : Parcelable.Creator<GpsPosition> {
            override fun createFromParcel(parcel: Parcel): GpsPosition {
                // Kotlin evaluates the arguments left to right, so each flag is read just before
                // its value. When a flag is 0, nothing more is consumed for that field.
                return GpsPosition(if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcelableCreator<LocationPlus>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readDouble())
            }

            override fun newArray(size: Int): Array<GpsPosition?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GpsPosition> = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * For example, latitude 52.5, a null location and longitude 13.4 are written as int 1,
         * double 52.5, int 0, int 1, double 13.4.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (latitude == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeDouble(latitude)
            }
            if (location == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                location.writeToParcel(parcel, flags)
            }
            if (longitude == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeDouble(longitude)
            }

        }
    }

    /**
     * This check if the user has access to the given [ServiceType] on this vehicle
     * @param userServiceIds are the user service ids that user owns.
     */
    fun hasServiceType(userServiceIds: List<Long>, serviceType: ServiceType): Boolean {
        // A null `services` list gives false for every `ServiceType`. Only services whose id
        // appears in `userServiceIds` are considered. For example, services 1 (personal) and 2
        // (business) with user ids [2] give false for `PERSONAL`, and true for `BUSINESS` and
        // `ANY`.
        services?.let { services ->
            val userServices = services.filter {
                userServiceIds.contains(it.id)
            }

            val personal = userServices.any { !it.isBusiness }
            val business = userServices.any { it.isBusiness }

            return when (serviceType) {
                ServiceType.PERSONAL -> personal
                ServiceType.BUSINESS -> business
                // ANY is true when the user holds at least one personal or business service.
                ServiceType.ANY -> personal || business
            }
        }
        return false
    }

    // Matching is plain `==` on the type id strings.
    fun isOf(vehicleType: VehicleType): Boolean = vehicleTypeId == vehicleType.vehicleTypeId

    // The backing `available` value is a non-null `Boolean`, so this getter never actually returns
    // null.
    val isAvailable: Boolean? get() = available

    // Returns the stored list itself, which may be null.
    fun getFuelCards() = _fuelCards

    // Falls back to the GPS position (or 0.0) and caches the result
    val latlng: LatLng
        get() {
            // A stored value takes priority. It comes either from the constructor, including a
            // value restored from a parcel, or from an earlier call to this getter.
            latlngJsonField?.let {
                return it
            }
            // The `lat` and `lng` fields are not used here, only `gpsPosition`. With no GPS
            // position the result is `LatLng(0.0, 0.0)`. Once the result is cached, later
            // assignments to `gpsPosition` do not change what this getter returns.
            return LatLng(gpsPosition?.latitude ?: 0.0, gpsPosition?.longitude ?: 0.0).also { latlngJsonField = it }
        }

    fun getVehicleFeedbackLocation(): ParkedLocationFeedback? {
        return parkedLocation
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order here defines the parcel layout; `Creator.createFromParcel` must read in the
    // same sequence.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(vehiclePicAbsoluteUrl)
        parcel.writeString(vehiclePic)
        parcel.writeString(vin)
        // The flag lets a null `Double` be told apart from a real value; a null writes only the
        // int 0.
        if (lat == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        if (lng == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(lng)
        }
        parcel.writeString(vehicleTypeId)
        // `writeValue` prefixes its own type tag. The matching `readValue` below restores the
        // value using `Vehicle`'s class loader.
        parcel.writeValue(this.vehicleType)
        parcel.writeString(licensePlateNumber)
        if (fuelPercentage == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(fuelPercentage)
        }
        if (door == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            door.writeToParcel(parcel, flags)
        }
        if (gpsPosition == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // `gpsPosition` is a `var`, so Kotlin cannot smart-cast it after the null check; `!!`
            // is used instead.
            gpsPosition!!.writeToParcel(parcel, flags)
        }
        if (remainingMileage == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(remainingMileage)
        }
        if (remainingRangeMeters == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(remainingRangeMeters)
        }
        parcel.writeString(vehicleDisplayName)
        parcel.writeString(vehicleStatus)
        if (batteryLevel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(batteryLevel)
        }
        if (batteryVoltage == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(batteryVoltage)
        }
        // A list is written as flag 1, its size, then each item. An empty list therefore writes 1
        // followed by 0, which the reader turns back into an empty list rather than null.
        if (services == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(services!!.size)
            services!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(motorType)
        // `available` is non-null, so it is written as a bare 1 or 0 with no presence flag.
        parcel.writeInt(if (available) 1 else 0)
        if (parkedLocation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The enum is stored by name. On reading, `valueOf` throws `IllegalArgumentException`
            // if the name matches no constant.
            parcel.writeString(parkedLocation.name)
        }
        if (hardwareVendor == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(hardwareVendor.name)
        }
        // `writeParcelable` records null by itself, so no flag is written. This also carries any
        // `LatLng` already cached by the `latlng` getter.
        parcel.writeParcelable(latlngJsonField, flags)
        if (vehicleMarker == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            vehicleMarker.writeToParcel(parcel, flags)
        }

        parcel.writeString(multipurposePin)
        parcel.writeString(vehicleName)
        // Fuel cards use the same flag, size and items layout as `services`.
        if (_fuelCards == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(_fuelCards!!.size)
            _fuelCards!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // The category is the last value written and must remain the last value read.
        if (vehicleCategory == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(vehicleCategory.name)
        }
    }

    class Creator : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            // Arguments follow the constructor order, which mirrors the write order field by
            // field.
            return Vehicle(parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readValue(Vehicle::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else Door.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else GpsPosition.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null
                else {
                    // The size is read before the items. It also sets the list's initial capacity.
                    val size = parcel.readInt()
                    val list = ArrayList<Service>(size)
                    for (i in 0 until size)
                        list.add(Service.CREATOR.createFromParcel(parcel))
                    list
                },
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ParkedLocationFeedback.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Vendor.valueOf(parcel.readString()!!),
                parcel.readParcelable(Vehicle::class.java.classLoader),
                if (parcel.readInt() == 0) null else VehicleMarkerUrl.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else {
                    // Mirrors the services block above: a size, then exactly that many `FuelCard`
                    // items.
                    val size = parcel.readInt()
                    val list = ArrayList<FuelCard>(size)
                    for (i in 0 until size)
                        list.add(FuelCard.CREATOR.createFromParcel(parcel))
                    list
                },
                if (parcel.readInt() == 0) null else VehicleCategory.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }
    }

    // `CREATOR` is the creator Android uses to rebuild a `Vehicle` from a parcel; it delegates to
    // the `Creator` class above.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = Creator()
    }
}
