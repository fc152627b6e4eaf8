/*
 * Pages through all facilities from the repository through the shared suspendable paginated base.
 */
package com.lordedex.api.impl

import com.lordedex.api.impl.networking.repository.FacilitiesRepository
import com.lordedex.api.impl.responses.Facility

internal class PaginatedFacilitiesObservable(
        private val facilitiesRepository: FacilitiesRepository
) : SuspendablePaginatedObservableImpl<Facility>(PAGE_SIZE, { page -> facilitiesRepository.getFacilities(page, PAGE_SIZE) }) {

    companion object {
        /**
         * Serves as both the base page size and the per-request limit, so the two stay equal.
         */
        const val PAGE_SIZE = 100L
    }

}
