// Stand-in for the bike vendor's BLE library's protocol parameters (io.birota.zoovble, not served):
// only the lock status the synthesis mapper compares.
package io.birota.zoovble.b2pp.parameter

object Parameter {
    @Suppress("ClassName")
    enum class locked_status { LOCKED, UNLOCKED }
}
