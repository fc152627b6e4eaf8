package ble

/** A key-hardware failure: the cause and, where the vendor or server gave one, its numeric code. */
class BleError(val throwable: Throwable, val code: Int?) : Exception(throwable.message, throwable) {

    constructor(message: String?, code: Int? = null) : this(Exception(message), code)

    constructor(throwable: Throwable) : this(throwable, null)
}
