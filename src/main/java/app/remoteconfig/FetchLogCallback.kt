/*
 * Success callback that logs the Boolean fetch result, null included.
 */
package app.remoteconfig

import timber.log.Timber

val fetchLogCallback: (Boolean?) -> Unit = { Timber.d("Firebase remote config fetch results is: %s", it) }
