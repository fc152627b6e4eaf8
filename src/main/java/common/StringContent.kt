package common

import model.BleResponseInfo

/**
 * Reads one answer payload of the Mensa key: status (2 bytes), vehicle state flags (2 bytes), the
 * signature's length (1 byte for protocol 2, 2 bytes for protocol 3), the encoded info, then the
 * signature. A payload too short for a part leaves that part empty.
 */
fun unwrap(version: Int, payload: ByteArray): BleResponseInfo = BleResponseInfo().apply {
    data = payload
    status = payload.copyOfRange(0, minOf(2, payload.size))
    val flags = if (payload.size >= 4) (payload[2].toInt() and 0xFF) or ((payload[3].toInt() and 0xFF) shl 8) else 0
    isAccessGranted = flags and 0x001 != 0
    isEngineON = flags and 0x002 != 0
    isEvoConnectGsmConnected = flags and 0x004 != 0
    isFrontDriverDoorOpen = flags and 0x008 != 0
    isLockedAndArmed = flags and 0x010 != 0
    isFrontPassengerDoorOpen = flags and 0x020 != 0
    isGasDoorOpen = flags and 0x040 != 0
    isRearDriverDoorOpen = flags and 0x080 != 0
    isRearPassengerDoorOpen = flags and 0x100 != 0
    isTrunkOpen = flags and 0x200 != 0
    val lengthSize = if (version == 3) 2 else 1
    val start = 4 + lengthSize
    if (payload.size >= start) {
        var signatureLength = 0
        for (i in 4 until start) signatureLength = (signatureLength shl 8) or (payload[i].toInt() and 0xFF)
        val signatureStart = payload.size - signatureLength
        if (signatureStart >= start) {
            encodedInfo = payload.copyOfRange(start, signatureStart)
            signature = payload.copyOfRange(signatureStart, payload.size)
        }
    }
}
