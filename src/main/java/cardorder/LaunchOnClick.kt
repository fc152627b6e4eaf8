/*
 * Runs after a card's order URL opens successfully. It first starts the view model's loader with
 * Up in the view model's scope to leave the sheet, then dispatches an OrderCardEntered event
 * carrying the URL string.
 */
package cardorder

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource
import app.usecase.UseCase
import nav.destination.Up

internal class LaunchOnClick(
    private val url: String,
    private val viewModel: OrderCardsViewModel
): (Unit) -> Unit {
    override fun invoke(
        params: Unit,
    ) {
        UseCase.invokeInScope(
            useCase = viewModel.loader,
            scope = viewModel.viewModelScope,
            arg = Up
        )

        viewModel.events.dispatch(
            CardEntrySource.OrderCardEntered(url)
        )
    }
}
