/*
 * Groups an algorithm name, public key and cryptogram template as strings.
 */
package app.model.card

data class FleetCardEncryption(
  val algorithm: String,
  val publicKey: String,
  val cryptogramTemplate: String,
)
