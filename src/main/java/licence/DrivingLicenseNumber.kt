/*
 * Typed wrapper that keeps licence number strings apart from plain strings.
 */
package licence

@JvmInline
value class DrivingLicenseNumber(
    val value: String
)
