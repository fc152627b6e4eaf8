/*
 * Converts ShakeReport objects into Ticket entities, using a RelativeTimeFormatter to turn the
 * report time into a text time frame.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket

/**
 * Maps reports [ShakeReport] to entity [Ticket].
 */
internal class TicketMapper2(

    private val timeCalculator: RelativeTimeFormatter

) {

    fun toTicket(report: ShakeReport): Ticket {
        val relativeTime = timeCalculator.format(report.issueReportedTime)
        return Ticket().apply {
            screenshot = report.localScreenshot
            // The formatter's result is stored through toString, while timestamp keeps the raw
            // report time.
            timeFrame = relativeTime.toString()
            timestamp = report.issueReportedTime
            title = report.title
            type = ""
        }
    }

    fun toTickets(reports: List<ShakeReport>): List<Ticket> {
        // Produces one ticket per report, in the same order.
        return reports.map { toTicket(it) }
    }

}
