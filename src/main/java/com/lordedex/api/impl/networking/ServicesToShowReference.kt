package com.lordedex.api.impl.networking

import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceRepository

/**
 * Bound reference to the mutable [CarsharingServiceRepository.servicesToShow] property.
 */
internal fun servicesToShowReference(receiver: CarsharingServiceRepository) = receiver::servicesToShow
