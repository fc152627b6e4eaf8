/*
 * The nested verification object in the session JSON; it holds only a url.
 */
package com.lordedex.api.data.verification.network.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Verification(@Expose @SerializedName("url") val url: String)
