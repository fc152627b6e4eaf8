/*
 * Formats a number's low byte as two uppercase hex digits: -1 gives "FF", 300 gives "2C".
 */
package app.prefs2

object HexByteFormatter : (Any?) -> String {
    override fun invoke(it: Any?): String {
        return String.format("%02X", (it as Number).toByte().toInt() and 0xFF)
    }
}
