/*
 * Base type for use cases that take a Station and return its Pumps.
 */
package app.velmetro.usecase

import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.Pumps
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class VelmetroPumpsUseCase : UseCase<Station, Pumps>()
