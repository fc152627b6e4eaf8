/*
 * Loads the dashboard each time the observed current user changes and exposes the user and the
 * result as Compose state. Each emitted user is stored before fetchDashboard runs, so the access
 * check sees it. A fetch launches the use case in the view-model scope and maps start, success and
 * failure to loading, content or error state.
 */
package dashboard

import permission.BiometryPolicy
import account.Dashboard
import account.usecase.CurrentUserFlowBase
import account.usecase.DashboardUseCase
import navigation2.ResourceProvider
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.network.errors.NetworkErrorMapper
import time.UiState

class DashboardViewModel(
    private val dashboardService: NetworkErrorMapper,
    val analytics: ResourceProvider,
    private val flowCollector: DashboardUseCase,
    currentUserFlow: CurrentUserFlowBase,
    val accessPolicy: BiometryPolicy,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Stays null until a fetch first starts.
     */
    val uiState = mutableStateOf<UiState<Dashboard>?>(null)
    val currentUser = mutableStateOf<CurrentUser?>(null)

    init {
        currentUserFlow.observe(this) {
            onNext = { user ->
                this@DashboardViewModel.currentUser.value = user
                fetchDashboard()
            }
            onError = CurrentUserErrorLogger
        }
    }

    fun fetchDashboard() {
        // A null user counts as not a member, so the policy is given false.
        if (!accessPolicy.allowWhenAvailable(currentUser.value?.isOkMember() == true)) return
        flowCollector.launch(viewModelScope) {

            onStart = {
                if (uiState.value !is UiState.Content<Dashboard>) {
                    uiState.value = UiState.Loading()
                }
            }

            onSuccess = {
                uiState.value = UiState.Content(it)
            }

            // Retry reruns the whole fetch, including the access check.
            onError = { throwable ->
                Timber.e(throwable, "Failed to fetch dashboard!")
                uiState.value = UiState.Error(
                    retry = ::fetchDashboard,
                    message = dashboardService.toErrorMessage(throwable, null),
                )
            }
        }
    }
}
