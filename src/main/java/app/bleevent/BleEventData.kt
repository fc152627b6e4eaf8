package app.bleevent

/** A rental's BLE event payload (JSON) as the TelsaLin provider parses it; no field is read. */
class BleEventData
