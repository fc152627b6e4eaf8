/*
 * Builds the home screen's state and exposes the user's taps as one-off events. On creation it
 * builds an empty screen and then starts two coroutines that observe stored tickets and pending
 * tickets. Each emission replaces the matching list and rebuilds the whole screen from both lists.
 * A change in pending tickets also fetches tickets again. The new-ticket, ticket and logo taps are
 * reported through LiveEvent fields that the screen observes.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.helpers.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel(
    application: Application,
    private val pendingItemMapper: TicketMapper,
    private val ticketItemMapper: TicketItemMapper,
    private val fetchTicketsUseCase: FetchTicketsUseCase,
    private val observeTicketsUseCase: GetTicketsUseCase,
    private val observePendingTicketsUseCase: ObservePendingTicketsUseCase,
    private val submitNewTicketUseCase: SubmitNewTicketUseCase,
) : AndroidViewModel(application) {

    /**
     * Receives a new ScreenState on every rebuild; no screen is ever changed in place.
     */
    val screenState = MutableLiveData<ScreenState>()

    val newTicketPressedEvent = LiveEvent<Boolean>()
    val ticketPressedEvent = LiveEvent<String>()
    val logoPressedEvent = LiveEvent<Boolean>()

    /**
     * Both lists start empty and are replaced only from the observers, so a rebuild before any
     * emission shows no tickets.
     */
    private var tickets: List<Ticket> = mutableListOf()
    private var pendingTickets: List<Ticket> = mutableListOf()

    init {
        // Building first gives the screen its heading, panel and button before either flow emits.
        buildScreen()
        observeTickets()
        observePendingTickets()
    }

    private fun observeTickets() {
        viewModelScope.launch {
            // The safe call means no tickets are observed if the use case returns null; each
            // emission replaces the whole list.
            observeTicketsUseCase.execute(null)?.collect {
                tickets = it
                buildScreen()
            }
        }
    }

    private fun onTicketPressed(ticketId: String) {
        ticketPressedEvent.setValue(ticketId)
    }

    private fun observePendingTickets() {
        viewModelScope.launch {
            observePendingTicketsUseCase.execute(null).collect {
                pendingTickets = it
                buildScreen()

                // Fetch tickets again whenever the pending tickets change
                fetchTicketsUseCase.execute(null)
            }
        }
    }

    /**
     * The order of additions sets the order on screen: heading, subtitle, panel, pending tickets,
     * tickets, then the logo button.
     */
    private fun buildScreen() {
        val screen = ScreenState()

        // The subtitle is read again on each rebuild, so a changed report configuration shows up
        // at the next emission.
        val subtitle = Shake.getReportConfiguration().homeSubtitle

        val pendingItems = pendingItemMapper.toTicketItems(pendingTickets)
        val ticketItems = ticketItemMapper.mapTickets(tickets, ::onTicketPressed)

        screen.components.add(HeadingComponent(textRes = R.string.shake_sdk_home_title))
        screen.components.add(TitleItem(title = subtitle))
        screen.components.add(
            ItemsListItem(items = buildPanelItems())
        )
        screen.components.addAll(pendingItems)
        screen.components.addAll(ticketItems)
        screen.components.add(
            ButtonItem2(
                labelRes = R.string.shake_sdk_logo_text,
                iconRes = R.drawable.shake_sdk_ic_logo_small,
                onPressed = ::onLogoPressed
            )
        )

        screenState.value = screen
    }

    private fun buildPanelItems(): List<PanelItem> {
        return arrayListOf(
            PanelItem(
                icon = R.drawable.shake_sdk_ic_new_ticket,
                title = R.string.shake_sdk_home_panel_submit_ticket,
                prefix = "",
                onPressed = ::onNewTicketPressed
            )
        )
    }

    private fun onNewTicketPressed() {
        viewModelScope.launch {
            submitNewTicketUseCase.execute(null)

            // The event is set on the main thread after the submit call has returned.
            withContext(Dispatchers.Main) {
                newTicketPressedEvent.value = true
            }
        }
    }

    private fun onLogoPressed() {
        logoPressedEvent.value = true
    }
}
