/*
 * Turns each emission of a boolean state holder into a fresh ticket list, built from the stored
 * reports the user reported, newest first. The emitted value itself is ignored and only triggers a
 * re-read of storedReports. The filtering, sorting and mapping run on the IO dispatcher.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class ObservePendingTicketsUseCase(
    private val reportManager: ShakeReportUploader,
    private val reportMapper: TicketMapper2,
    private val reportObservables: BooleanStateHolder,
) : BaseTask<Unit, Flow<List<Ticket>>>() {

    override fun execute(params: Unit?): Flow<List<Ticket>> {
        return reportObservables
            .state
            .map { _ ->
                reportManager.storedReports
                    .filter { it.userReported }
                    .sortedWith(ReportTimeComparator())
                    .let { reportMapper.toTickets(it) }
            }
            .flowOn(Dispatchers.IO)
    }

    class ReportTimeComparator : Comparator<ShakeReport> {

        /**
         * The arguments are swapped so later times sort first; for example, reports with times 5
         * and 9 are ordered 9, then 5.
         */
        override fun compare(first: ShakeReport, second: ShakeReport) =
            compareValues(second.issueReportedTime, first.issueReportedTime)
    }
}
