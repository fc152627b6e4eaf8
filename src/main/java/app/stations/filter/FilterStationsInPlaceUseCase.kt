/*
 * Base for use cases that map a list of id strings to stations.
 */
package app.stations.filter

import app.usecase.UseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class FilterStationsInPlaceUseCase : UseCase<List<String>, List<Station>>()
