/*
 * Success callback that only logs that default values were activated.
 */
package app.remoteconfig

import timber.log.Timber

val activationLogCallback: (Void?) -> Unit = { Timber.d("Firebase default values activated") }
