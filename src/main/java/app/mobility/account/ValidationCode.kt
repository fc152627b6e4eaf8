/*
 * Gives the validation code string its own type for telephone validation.
 */
package app.mobility.account

@JvmInline
value class ValidationCode(val value: String)
