package app.telematics

import com.google.gson.annotations.SerializedName

/** The telematics event types a BLE telematics request reports. */
class TelematicsEventList(@SerializedName("event_types") val eventTypes: List<String>)
