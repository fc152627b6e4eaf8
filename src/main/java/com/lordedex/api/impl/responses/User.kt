package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field but isActive is declared non-null; isActive alone may be null.
 */
data class User(
        @c_2("id") @a_2 val id: Long,
        @c_2("email") @a_2 val email: String,
        @c_2("first_name") @a_2 val firstName: String,
        @c_2("last_name") @a_2 val lastName: String,
        @c_2("password") @a_2 val password: String,
        @c_2("phone_number") @a_2 val phoneNumber: String,
        @c_2("username") @a_2 val username: String,
        @c_2("is_active") @a_2 val isActive: Boolean?)
