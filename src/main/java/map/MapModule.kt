package map

import injection.DataModule
import org.koin.core.module.Module

/**
 * The device location as OmniApplication loads it: injection.DataModule binds the LocationProvider
 * (permission status, the location-rationale flag, the current location) and the location effects
 * built on it (StateEffectBase, LatLngEffectBase, ActionEffectBase).
 */
val mapModule: Module get() = DataModule.module
