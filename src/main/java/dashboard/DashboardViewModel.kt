package dashboard

import access.AccessPolicy
import account.Dashboard
import account.usecase.CurrentUserFlow
import account.usecase.DashboardUseCase
import analytics.AnalyticsTracker
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import timber.log.Timber
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import service.DashboardService
import time.UiState

class DashboardViewModel(
    private val dashboardService: DashboardService,
    private val analytics: AnalyticsTracker,
    private val flowCollector: DashboardUseCase,
    currentUserFlow: CurrentUserFlow,
    private val accessPolicy: AccessPolicy,
) : ViewModel(), DefaultLifecycleObserver {

    val uiState = mutableStateOf<UiState<Dashboard>?>(null)
    val currentUser = mutableStateOf<CurrentUser?>(null)

    init {
        // Each user is stored before fetching so the access check reads the new user.
        currentUserFlow.observe(this) {
            onNext = { user ->
                this@DashboardViewModel.currentUser.value = user
                fetchDashboard()
            }
            onError(CurrentUserErrorLogger)
        }
    }

    fun fetchDashboard() {
        // Null user counts as not an Ok member; the policy decides whether to fetch anyway.
        if (!accessPolicy.allowWhenAvailable(currentUser.value?.isOkMember() == true)) return
        flowCollector.launch(viewModelScope) {

            onStart = {
                if (uiState.value !is UiState.Content<Dashboard>) {
                    uiState.value = UiState.Loading()
                }
            }

            onNext = {
                uiState.value = UiState.Content(it)
            }

            onError = { throwable ->
                Timber.e(throwable, "Failed to fetch dashboard!")
                uiState.value = UiState.Error(
                    retry = ::fetchDashboard,
                    message = ErrorMapper.toUiText(throwable, dashboardService, null, 6),
                )
            }
        }
    }
}
