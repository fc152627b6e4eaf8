package app.bleevent

/** A rental's BLE event payload (JSON) as the TelsaLin provider parses it: the box's connection data. */
class BleEventData(val qnr: String?, val token: String?, val key: String?)
