/*
 * Renders station markers and cluster bubbles on a clustered map. Single stations get their
 * network's normal or selected icon, and selected ones are raised in z-order. Each cluster gets a
 * copy of a shared base bitmap with the bucketed item count drawn in its middle, and the result is
 * cached per bucket and per selection state. Rendered markers are tagged, and the update callbacks
 * skip any marker without a tag. The latest set of clusters is also published as Compose state.
 */
package app.stations.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import se.q8.mobileapp.R
import stationmodel.StationItem
import stationmodel.StationNetwork
import timber.log.Timber

/**
 * Cluster renderer drawing stations with their network markers and
 * clusters with a bucketed item count.
 */
internal class StationClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: StationClusterManager,
    stationDescriptors: LinkedHashMap<StationNetwork, StationBitmapDescriptors>
) : DefaultClusterRenderer<StationItem>(context, map, clusterManager) {

    /**
     * Null until the first clustering result arrives; it is rewritten on every change so Compose
     * readers observe the current clusters.
     */
    internal var visibleClusters: Set<Cluster<StationItem>>? by mutableStateOf(null)

    private val stationDescriptors: Map<StationNetwork, StationBitmapDescriptors> = stationDescriptors
    private val normalSize = DpSize(48.dp, 48.dp)
    private val selectedSize = DpSize(70.dp, 70.dp)
    private val textSize = 16f
    /**
     * Keyed by bucketed cluster size; selected and normal caches are kept apart because their base
     * bitmaps differ in size.
     */
    private val normalBitmapCache = SparseArray<BitmapDescriptor>(20)
    private val selectedBitmapCache = SparseArray<BitmapDescriptor>(20)
    //Reuse bitmap & size data as they'll be the same
    private val normalBitmap = lazy {
        context.createClusterBaseBitmap(normalSize)
    }
    private val selectedBitmap = lazy {
        context.createClusterBaseBitmap(selectedSize)
    }
    private val textColor = lazy {
        context.getColor(R.color.primary)
    }
    private val displayMetrics = lazy {
        context.resources.displayMetrics
    }

    override fun onClustersChanged(clusters: Set<Cluster<StationItem>>) {
        visibleClusters = clusters
        super.onClustersChanged(clusters)
    }

    override fun getDescriptorForCluster(cluster: Cluster<StationItem>): BitmapDescriptor {
        var bitmapDescriptor: BitmapDescriptor? = null
        // A cluster counts as selected if any of its items is selected, which picks the larger
        // base bitmap and its cache.
        val selected = cluster.items.any { it.selected }
        //Bucket the cluster sizes so cached icons can be reused
        val clusterSize = cluster.size.bucketClusSize()
        val cache = if (selected) {
            selectedBitmapCache
        } else {
            normalBitmapCache
        }
        // The also block stores a cache hit in bitmapDescriptor, so only a miss reaches the
        // drawing code below.
        if (cache.get(clusterSize).also { bitmapDescriptor = it } == null) {
            // The shared base bitmap is copied as a mutable ARGB_8888 bitmap so drawing text never
            // alters the base; a null base leaves nothing drawn or cached.
            val bitmap = (if (selected) {
                selectedBitmap
            } else {
                normalBitmap
            }).value
                ?.copy(Bitmap.Config.ARGB_8888, true)
            if (bitmap != null) {
                // Bucketed values 100, 200 and 500 mean at least that many items, hence the plus
                // sign; e.g. a cluster of 150 shows 100+.
                val text = if (clusterSize in 0..99) {
                    "$clusterSize"
                } else {
                    "$clusterSize+"
                }
                // Text size 16 is scaled by display density, e.g. to 42 px at density 2.625.
                Canvas(bitmap).also { canvas ->
                    Paint(Paint.ANTI_ALIAS_FLAG).also { textPaint ->
                        textPaint.color = textColor.value
                        //Adapt to current display density
                        textPaint.textSize = textSize * displayMetrics.value.density
                        // Example: a 126 px base with text bounds of 30 by 22 px gives x = 46 and
                        // a baseline y = 74, centring the glyphs vertically by their bounds
                        // height.
                        val boundingBox = Rect()
                        textPaint.getTextBounds(text, 0, text.length, boundingBox)
                        //Centre the text horizontally, shifted 2px to the left
                        val x = bitmap.width.minus(boundingBox.width()).div(2f).minus(2f)
                        // Calculate the positions
                        val y = bitmap.height.plus(boundingBox.height()).div(2f)
                        canvas.drawText(
                            text,
                            x,
                            y,
                            textPaint
                        )
                    }
                }
                // The new descriptor is cached under its bucket, so every later cluster in the
                // same bucket and selection state reuses it.
                BitmapDescriptorFactory.fromBitmap(bitmap).also { descriptor ->
                    bitmapDescriptor = descriptor
                    cache.put(clusterSize, descriptor)
                }
            }
        }
        // Null here only when the base drawable could not be loaded; the fallback pin is returned
        // and nothing is cached, so the attempt repeats on each call.
        return bitmapDescriptor ?: FallbackMarker.fallbackMarker()
    }

    /**
     * Sizes 0 to 99 stay exact and each gets its own icon; larger sizes collapse to 100, 200 or
     * 500, e.g. 350 becomes 200 and 1200 becomes 500.
     */
    private fun Int.bucketClusSize() = when (this) {
        in 0..99 -> this
        in 100..199 -> 100
        in 200..499 -> 200
        else -> 500
    }

    override fun onBeforeClusterItemRendered(
        item: StationItem,
        options: MarkerOptions
    ) {
        val selected = item.selected
        if (selected) {
            // Selected stations get z-index 1 so they draw above unselected markers at the default
            // of 0.
            options.zIndex(1f)
        }
        // If the station's network has no descriptors, the icon is left as the options already had
        // it.
        stationDescriptors[item.station.marker]?.let { descriptors ->
            options.icon(
                if (selected) {
                    descriptors.selected
                } else {
                    descriptors.normal
                }
            )
        }
    }

    /**
     * Tags the marker of a rendered cluster item as managed.
     *
     * @param clusterItem The item that was rendered.
     * @param marker The marker representing the item that was rendered.
     */
    override fun onClusterItemRendered(clusterItem: StationItem, marker: Marker) {
        // Any non-null tag marks the marker as managed; the update callbacks check only for null,
        // not for this value.
        marker.tag = "ManagedMarker" // Tag as managed marker
    }

    override fun onClusterItemUpdated(item: StationItem, marker: Marker) {
        val tag = marker.tag
        // An untagged marker is logged and left untouched.
        if (tag == null) {
            Timber.w("Attempted to update cluster item that is not managed anymore!")
            return
        }
        // Only the position is synced, and only when it differs; unlike onClusterUpdated, this
        // override does not call the base implementation.
        if (marker.position != item.station.pos) marker.position = item.station.pos
    }

    /**
     * Tags the marker of a rendered cluster as managed.
     *
     * @param cluster The cluster that was rendered.
     * @param marker The marker representing the cluster that was rendered.
     */
    override fun onClusterRendered(cluster: Cluster<StationItem>, marker: Marker) {
        marker.tag = "ManagedMarker" // Tag as managed marker
    }

    override fun onClusterUpdated(cluster: Cluster<StationItem>, marker: Marker) {
        val tag = marker.tag
        if (tag == null) {
            Timber.w("Attempted to update cluster that is not managed anymore!")
            return
        }
        // Tagged cluster markers are handed to the base renderer for its usual update handling.
        super.onClusterUpdated(cluster, marker)
    }
}
