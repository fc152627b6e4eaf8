/*
 * Pins NoArgFlowUseCase to LocationPermission; NoOpEffect and StateLoadEffect both extend it.
 */
package app.effects

import app.usecase.NoArgFlowUseCase
import location.LocationPermission

abstract class StateEffectBase : NoArgFlowUseCase<LocationPermission>()
