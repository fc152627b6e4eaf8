/*
 * Value holder wrapping a single initToken string, compared by value.
 */
package app.auth.phone

data class PhoneLogIn(val initToken: String)
