/*
 * Wraps an optional Int limit; toString prints, for example, Limit(value=5) or Limit(value=null).
 */
package app.wash2

@JvmInline
value class WashLimit(val limit: Int?) {
    override fun toString() = "Limit(value=$limit)"
}
