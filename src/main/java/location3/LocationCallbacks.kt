/*
 * Holds an optional success handler and a failure handler for location results.
 */
package location3

import android.location.Location

class LocationCallbacks(val onSuccess: ((Location?) -> Unit)?, val onFailure: (Exception) -> Unit)
