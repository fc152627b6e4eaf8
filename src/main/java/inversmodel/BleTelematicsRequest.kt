package inversmodel

import app.telematics.TelematicsEventList
import com.google.gson.annotations.SerializedName
import com.lordedex.cloudboxxsdkandroid.external.TelsaLinSDK

/** The car state read over BLE after a TelsaLin lock, sent to (or cached for) the INVERS telematics endpoint. */
class BleTelematicsRequest(
    @SerializedName("qnr") val qnr: String?,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("events") val events: TelematicsEventList,
    @SerializedName("car_information") val carInformation: TelsaLinSDK.CarInformation?,
)
