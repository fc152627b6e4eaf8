/*
 * Flattens a location-to-type damage map into id pairs listed under damages for one vehicle.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.responses.DamageInfo
import java.util.LinkedList

class DamageModelRequest(
    @field:Expose @SerializedName(value = "vehicle") val vehicleId: Long,
    damageMap: Map<DamageInfo.Location, DamageInfo.Type>
) {

    /**
     * Filled only by init; a map keeps one type per location, so each location appears at most
     * once, and an empty map leaves this empty.
     */
    @field:Expose @SerializedName(value = "damages") val damages = LinkedList<Damage>()

    init {
        // List order follows the map's iteration order.
        for ((location, type) in damageMap) {
            damages.add(Damage(location.id, type.id))
        }
    }

    class Damage(
        @field:Expose @SerializedName(value = "location") val locationId: Long,
        @field:Expose @SerializedName(value = "type") val typeId: Long
    )
}
