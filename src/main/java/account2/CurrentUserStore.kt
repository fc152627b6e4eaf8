/*
 * Keeps the current user in memory as a state flow, seeded from storage once at construction, and
 * exposes it as a Flow. Changes go only through dispatch, which writes storage first and then
 * updates the in-memory value, so collectors never see a user that storage lacks.
 */
package account2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class CurrentUserStore (
    private val storage: CurrentUserStorage
) : Flow<CurrentUser?> {

    private val state : MutableStateFlow<CurrentUser?> = MutableStateFlow(null)

    init {
        state.update {
            storage.currentUser
        }
    }

    /**
     * Collectors get the latest value at once, then later changes, with equal consecutive values
     * skipped.
     */
    override suspend fun collect(collector: FlowCollector<CurrentUser?>) {
        state.collect(collector)
    }

    val currentUser2: CurrentUser?
        get() = state.value

    fun dispatch(event: CurrentUserEvent) {
        when (event) {
            is CurrentUserEvent.Logout -> {
                storage.clear()
                state.update {
                    null
                }
            }

            is CurrentUserEvent.Update -> {
                val user = event.user
                storage.save(user)
                state.update {
                    user
                }
            }
        }
    }

    sealed class CurrentUserEvent {
        data class Update(
            val user: CurrentUser
        ) : CurrentUserEvent()

        object Logout : CurrentUserEvent()
    }

}
