/*
 * Holds the state for reporting damage on a rental. LoadRentalAction stores the rental and loads
 * options into dialogState. reportDamage then sends the picked location, type and occurrence for
 * that rental, and the hooks update statusState. The action classes read and write its public
 * fields directly, so options must be loaded before a report can be sent.
 */
package damage.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.DamageReportRequest
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageType
import app.damage.report.DamageReportBuildUseCase
import app.damage.report.DamageReportOptionsUseCase
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import io.Labelled
import navigation2.ResourceProvider
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import time.UiState

class ReportDamageViewModel constructor(
	val errorMapper: NetworkErrorMapper,
	val damageLoader: DamageReportOptionsUseCase,
	val rentalLoader: DamageReportBuildUseCase,
	val successEvents: ResourceProvider,
	val errorEvents: ShowMessageUseCase,
	val tracker: EventListener,
) : ViewModel() {

	/**
	 * Set by LoadRentalAction. While it is null, reportDamage returns without sending anything.
	 */
	var currentRental: ActiveRental? = null

	/**
	 * Null until the first options load starts. After that it holds loading, an error with a
	 * retry, or the option list.
	 */
	val dialogState: MutableState<UiState<List<Labelled>>?> = mutableStateOf(null)

	/**
	 * Null until a report starts. It goes to loading on start and back to idle on success or
	 * error.
	 */
	val statusState: MutableState<UiState<Unit>?> = mutableStateOf(null)

	/**
	 * Reports the picked damage of the rental the options were loaded for.
	 */
	fun reportDamage(location: DamageLocation, type: DamageType, occurrence: DamageOccurrence) {
		val rental = currentRental ?: return
		// ConfigureReportDialogAction supplies the start, success and error hooks.
		rentalLoader.launch(viewModelScope, DamageReportRequest(location, type, occurrence, rental), ConfigureReportDialogAction(this))
	}

}
