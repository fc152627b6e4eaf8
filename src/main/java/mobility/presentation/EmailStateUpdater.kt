/*
 * Copies the current user's email into a Compose state, writing an empty string when no user is
 * given.
 */
package mobility.presentation

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class EmailStateUpdater(
    private val emailState: MutableState<String>
) : Function1<CurrentUser?, Unit> {
    override fun invoke(user: CurrentUser?) {
        emailState.value = user?.email ?: ""
    }
}
