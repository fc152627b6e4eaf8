/*
 * Value holder that pairs a phone number with an untyped activityProvider.
 */
package app.auth.phone

data class PhoneAuthInit(val phoneNumber: String, val activityProvider: Any)
