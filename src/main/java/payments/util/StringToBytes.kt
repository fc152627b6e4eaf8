package payments.util

/**
 * Fills the server's cryptogram template with the PIN (in place of "{pin}") and gives the UTF-8
 * bytes to encrypt.
 */
class StringToBytes(private val cryptogramTemplate: String) : (String) -> ByteArray {
    override fun invoke(pin: String): ByteArray =
        cryptogramTemplate.replace("{pin}", pin).toByteArray(Charsets.UTF_8)
}
