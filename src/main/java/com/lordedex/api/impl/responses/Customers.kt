/*
 * Holds a Gson-deserialized customer listing: an id, a version, a result count and the list of
 * Customer entries.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Customers(
    @Expose
    @SerializedName("id")
    val id: Long,
    @Expose
    @SerializedName("version")
    internal val version: Long,
    @Expose
    @SerializedName("count")
    internal val count: Int,
    @Expose
    @SerializedName("results")
    internal val results: List<Customer>
)
