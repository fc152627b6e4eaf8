/*
 * Holds a user account as Gson reads it from JSON, with each snake_case key mapped by
 * @SerializedName to a camelCase field; only isActive is declared nullable.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(
        @SerializedName("id") @Expose val id: Long,
        @SerializedName("email") @Expose val email: String,
        @SerializedName("first_name") @Expose val firstName: String,
        @SerializedName("last_name") @Expose val lastName: String,
        @SerializedName("password") @Expose val password: String,
        @SerializedName("phone_number") @Expose val phoneNumber: String,
        @SerializedName("username") @Expose val username: String,
        @SerializedName("is_active") @Expose val isActive: Boolean?)
