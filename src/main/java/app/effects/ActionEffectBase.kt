/*
 * Pins UseCase to LocationPermission and Unit, the base that ActionDispatchEffect extends.
 */
package app.effects

import app.usecase.UseCase
import location.LocationPermission

abstract class ActionEffectBase : UseCase<LocationPermission, Unit>()
