/*
 * Typed wrapper that keeps reference number strings apart from licence numbers.
 */
package licence

@JvmInline
value class ReferenceNumber(
    val value: String
)
