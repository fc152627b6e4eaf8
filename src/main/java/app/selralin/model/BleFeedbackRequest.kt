package app.selralin.model

import com.google.gson.annotations.SerializedName

/** What the Selralin key did, reported to POST selralin_bluetooth/feedback_from_ble (cached for a resend when it is a check-out). */
data class BleFeedbackRequest(
    @SerializedName("vin") val vin: String,
    @SerializedName("status") val status: List<String>,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("vehicle_operations") val vehicleOperations: List<String>? = null,
)
