// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps), whose descriptors the
// Play services map renderer makes; the host has no Play services, so the real one throws
// "IBitmapDescriptorFactory is not initialized". Here a descriptor wraps the image it describes.
// The rest of play-services-maps (BitmapDescriptor among it) is the served library.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.dynamic.ObjectWrapper

object BitmapDescriptorFactory {

    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(image))

    @JvmStatic
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(ObjectWrapper.wrap(resourceId))
}
