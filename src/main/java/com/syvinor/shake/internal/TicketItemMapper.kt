/*
 * Maps tickets to list rows. Missing id, title, type and time frame become empty strings, the type
 * is shown as the subtitle, unread tickets are marked, and every row shares the same onPressed
 * callback.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketItemMapper {

    fun mapTickets(
        tickets: List<Ticket>,
        onPressed: (itemId: String) -> Unit,
    ): List<TicketListItem> {
        return tickets.map { ticket ->
            TicketListItem(
                ticketId = ticket.id.orEmpty(),
                title = ticket.title.orEmpty(),
                subtitle = ticket.type.orEmpty(),
                time = ticket.timeFrame.orEmpty(),
                badge = ticket.screenshot,
                isUnread = !ticket.read,
                onPressed = onPressed,
            )
        }
    }

}
