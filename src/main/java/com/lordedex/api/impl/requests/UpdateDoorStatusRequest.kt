/*
 * Wraps one door status string as the door_status JSON body.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateDoorStatusRequest(
    @Expose
    @SerializedName("door_status")
    val doorStatus: String
)
