/*
 * Converts tickets into list rows, replacing a null title or time frame with an empty string and
 * passing the screenshot as the detail.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketMapper {

    fun toTicketItems(tickets: List<Ticket>): List<TitledTimeItem> =
        tickets.map { ticket ->
            TitledTimeItem(
                title = ticket.title.orEmpty(),
                time = ticket.timeFrame.orEmpty(),
                detail = ticket.screenshot,
            )
        }
}
