package app.mensa

import model.BleErrorCode

/**
 * How the provider reports each key error code (index = code): 1 engine running, 2 doors open,
 * 3 the link to the antenna failed, 0 any other key error.
 */
object ErrorCaseMapping {
    val cases = IntArray(BleErrorCode.INVALID_CHECKSUM + 1).apply {
        this[BleErrorCode.ENGINE_ON] = 1
        this[BleErrorCode.DOORS_OPEN] = 2
        this[BleErrorCode.COMMAND_TIMEOUT] = 3
        this[BleErrorCode.ANTENNA_NOT_FOUND] = 3
        this[BleErrorCode.ANTENNA_DISCONNECTED] = 3
        this[BleErrorCode.RESPONSE_TIMEOUT] = 3
    }
}
