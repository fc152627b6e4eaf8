package synthesis

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One BLE synthesis read from the vehicle: the encoded status and its signature, kept in the
 * generic cache until it has been posted to the server.
 */
data class CacheEntry(
    @Expose @SerializedName("encoded_info") val encodedInfo: String,
    @Expose @SerializedName("signature") val signature: String
)
