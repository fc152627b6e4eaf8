/*
 * A marker predicate that accepts every marker it is given.
 */
package app.stations.details

import com.google.android.gms.maps.model.Marker

private object TrueFilter : (Marker) -> Boolean {
    override fun invoke(it: Marker): Boolean {
        return true
    }
}
