package app.selralin.comm

import com.selralin.keyless.KeylessClientDelegate

/**
 * Registered with the keyless client in the init block of SelralinHardwareProvider.
 */
class KeylessDelegate(selralinCommunicationHandler: SelralinCommunicationHandler) : KeylessClientDelegate {


}
