/*
 * Pins ConfiguredUseCase to a nullable LatLng result, the base FetchLocationEffect extends.
 */
package app.effects

import app.usecase.ConfiguredUseCase
import com.google.android.gms.maps.model.LatLng

abstract class LatLngEffectBase : ConfiguredUseCase<LatLng?>()
