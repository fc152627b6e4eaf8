package com.lordedex.api.impl.responses

import org.json.JSONObject
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class ServiceRegion(
  @a_2 val id: Long,
  @a_2 @c_2("shape") val geoJson: JSONObject,
  @a_2 @c_2("currently_enforced_restriction") internal val currentlyEnforcedRestriction: String?,
  @a_2 @c_2("restriction") internal val oldRestriction: String
) {

  /**
   * The enforced value wins; the older field is read only when it is null.
   */
  val restriction: Restriction
    get() = getRestrictionValue(currentlyEnforcedRestriction ?: oldRestriction)

  /**
   * Case-sensitive match; any unrecognised string maps to SERVICEABLE.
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
