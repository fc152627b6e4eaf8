/*
 * Builds HomeViewModel instances for ViewModelProvider and passes along the application, the
 * mappers and the use cases it was constructed with. create accepts any requested class to which
 * HomeViewModel is assignable. Any other class makes it throw IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class HomeViewModelFactory(private val application: Application, private val pendingItemMapper: TicketMapper,
    private val ticketItemMapper: TicketItemMapper, private val fetchTicketsUseCase: FetchTicketsUseCase, private val observeTicketsUseCase: GetTicketsUseCase, private val
    observePendingTicketsUseCase: ObservePendingTicketsUseCase, private val submitNewTicketUseCase: SubmitNewTicketUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // The cast is unchecked because T is erased at runtime, and the isAssignableFrom check
            // above is what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(
                application,
                pendingItemMapper,
                ticketItemMapper,
                fetchTicketsUseCase,
                observeTicketsUseCase,
                observePendingTicketsUseCase,
                submitNewTicketUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
