/*
 * Holds one service region read from JSON with Gson annotations, and folds its two restriction
 * strings into one Restriction value.
 */
package com.lordedex.api.impl.responses

import org.json.JSONObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServiceRegion(
  @Expose val id: Long,
  @Expose @SerializedName("shape") val geoJson: JSONObject,
  @Expose @SerializedName("currently_enforced_restriction") internal val currentlyEnforcedRestriction: String?,
  @Expose @SerializedName("restriction") internal val oldRestriction: String
) {

  /**
   * Computed on each read: uses currently_enforced_restriction and falls back to restriction only
   * when it is null, so null with "hidden" gives HIDDEN.
   */
  val restriction: Restriction
    get() = getRestrictionValue(currentlyEnforcedRestriction ?: oldRestriction)

  /**
   * Any string other than these two exact values, including an empty or differently cased one,
   * becomes SERVICEABLE.
   */
  private fun getRestrictionValue(value: String): Restriction = when (value) {
    "unserviced" -> Restriction.UNSERVICED
    "hidden" -> Restriction.HIDDEN
    else -> Restriction.SERVICEABLE
  }

  enum class Restriction {
    SERVICEABLE,
    UNSERVICED,
    HIDDEN
  }

}
